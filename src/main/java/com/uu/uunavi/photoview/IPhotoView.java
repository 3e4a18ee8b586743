/*
 * Declares an empty interface with no methods or constants.
 */
package com.uu.uunavi.photoview;

public interface IPhotoView
{
}
