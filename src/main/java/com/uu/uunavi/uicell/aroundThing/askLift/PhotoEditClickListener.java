package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * The participate page keeps a field of this type that nothing sets; the type is all it needs.
 */
final class PhotoEditClickListener {
}
