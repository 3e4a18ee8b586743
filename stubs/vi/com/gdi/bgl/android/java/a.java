// Stand-in for the Baidu map engine's class vi.com.gdi.bgl.android.java.a (not served by any registry): the
// entry type of the text cache EnvDrawText keeps for the engine's native text drawing. No Java code reads
// an entry, so it has no members.
package vi.com.gdi.bgl.android.java;

public class a {
}
