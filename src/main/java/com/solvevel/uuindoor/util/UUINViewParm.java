/*
 * Holds the drawing styles for polygons and points, read from two tab-separated asset tables whose
 * first row is skipped as a header. Each data row becomes one style object keyed by every level it
 * lists, and rows sharing an element type merge into one DrawParmCollect per type. Lookups pick
 * the collect by element type, then the style by the truncated level, with fallbacks when either
 * is missing. The shared instance from GetIntance starts empty, so loadData must run first; the
 * poly no-match path reads the last poly entry and throws if none were loaded.
 */
package com.solvevel.uuindoor.util;

import com.solvevel.uuindoor.elementbean.VIEW_PAR_TEXTURE_TYPE;
import com.solvevel.uuindoor.style.UUIDStyleBase;
import com.solvevel.uuindoor.style.UUIDStyle_Point;
import com.solvevel.uuindoor.style.UUIDStyle_Poly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UUINViewParm {
    /**
     * One entry per distinct element type, in the order each type first appears in its table.
     */
    public List<DrawParmCollect> polyPars = new ArrayList<>();
    public List<DrawParmCollect> pointPars = new ArrayList<>();

    private UUINViewParm() {
    }

    /**
     * Calling this again re-merges the same rows, replacing per-level entries with fresh objects
     * rather than adding duplicate types.
     */
    public void loadData() {
        LoadPolyDrawParam(ShaderUtil.loadFromAssetsFile("resource/UUINdoor.txt"));
        loadPointDrawParam(ShaderUtil.loadFromAssetsFile("resource/pointStyle.txt"));
    }

    /**
     * The first entry with an equal type absorbs all of parm's levels, with parm winning where a
     * level already exists; otherwise parm is appended.
     */
    public void addDrawPar(UUINViewParm.DrawParmCollect parm, List<UUINViewParm.DrawParmCollect> Pars) {
        boolean find = false;
        for (UUINViewParm.DrawParmCollect p : Pars) {
            if (p.type == parm.type) {

                p.dic.putAll(parm.dic);
                find = true;
                break;
            }
        }
        if (!find) {
            Pars.add(parm);
        }
    }

    public void loadPointDrawParam(String style) {

        String[] strings = style.split("\n");
        // Starts at 1 to skip the header. A trailing newline adds no row, since split drops
        // trailing empty strings, but a blank line mid-file gives a one-column row and parsing
        // throws.
        for (int i = 1; i < strings.length; i++) {
            String[] tmp = strings[i].split("\t");
            List<String> styles = new ArrayList<>();
            for (String t : tmp) {
                styles.add(t);
            }
            DrawParmCollect collect = parsePointDrawPara(styles);
            addDrawPar(collect, this.pointPars);
        }
    }

    /**
     * Columns in order: type, pickup, show picture, picture name, show text, text color, picture
     * offset, text offset, font size, levels, description.
     */
    public UUINViewParm.DrawParmCollect parsePointDrawPara(List<String> style) {
        UUIDStyle_Point uuindoorstyle = UUIDStyle_Point.init();

        String tempSt = style.get(0).substring(2, style.get(0).length());
        // The first two characters are skipped and the rest read as hex, e.g. "0x00000102" gives
        // 258; "ffffffff" is special-cased because parseInt with radix 16 rejects values above
        // 7fffffff.
        if (style.get(0).substring(2, style.get(0).length()).equals("ffffffff"))
            uuindoorstyle.elementsType = 0x7FFFFFFF;
        else
            uuindoorstyle.elementsType = Integer.parseInt(style.get(0).substring(2, style.get(0).length()), 16);
        uuindoorstyle.enablePickup = getBoolean(style.get(1));
        uuindoorstyle.isShowPic = getBoolean(style.get(2));
        uuindoorstyle.picName = style.get(3);
        uuindoorstyle.isShowText = getBoolean(style.get(4));
        Color color = getColor(style.get(5));
        uuindoorstyle.text_color = new Color(color.red / 255.0F, color.green / 255.0F, color.blue / 255.0F, 1);

        String PicOffsets[] = style.get(6).split(",");
        // "a,b" is stored swapped as Size(b, a); anything other than exactly two parts leaves
        // picOffset as init set it.
        if (PicOffsets.length == 2) uuindoorstyle.picOffset = new Size(Integer.parseInt(PicOffsets[1]), Integer.parseInt(PicOffsets[0]));
        String TextOffsets[] = style.get(7).split(",");
        if (TextOffsets.length == 2) uuindoorstyle.textOffset = new Size(Integer.parseInt(TextOffsets[1]), Integer.parseInt(TextOffsets[0]));
        uuindoorstyle.font_size = Integer.parseInt(style.get(8));
        uuindoorstyle.desc = style.get(10);
        String ids[] = style.get(9).split(",");

        // An empty levels column splits to one empty string, and parseInt throws.
        int[] intlevels = new int[ids.length];
        int tmp = 0;
        for (String g : ids) {
            intlevels[tmp] = Integer.parseInt(g);
            tmp++;
        }

        // Every level maps to the same style instance, so editing a style returned by a lookup
        // changes it for all its levels.
        Map<Integer, UUIDStyleBase> dic = new HashMap<Integer, UUIDStyleBase>();
        for (int level : intlevels) {
            dic.put(level, uuindoorstyle);
        }
        UUINViewParm.DrawParmCollect collect = new UUINViewParm.DrawParmCollect();
        collect.dic = dic;
        collect.type = uuindoorstyle.elementsType;
        return collect;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing UUINViewParm; dic maps level to
     * style.
     */
    public class DrawParmCollect {
        public Map<Integer, UUIDStyleBase> dic;
        public int type;
    }

    /**
     * Columns in order: type, pickup, fill flag and color, outer frame flag, width and color,
     * inner frame flag, width and color, texture code, text color, picture name or font size,
     * levels, description.
     */
    private UUINViewParm.DrawParmCollect parseDrawPara(List<String> style) {
        UUIDStyle_Poly uuindoorstyle = new UUIDStyle_Poly();

        String tempSt = style.get(0).substring(2, style.get(0).length());
        if (style.get(0).substring(2, style.get(0).length()).equals("ffffffff"))
            uuindoorstyle.elementsType = 0x7FFFFFFF;
        else
            uuindoorstyle.elementsType = Integer.parseInt(style.get(0).substring(2, style.get(0).length()), 16);

        uuindoorstyle.enablePickup = getBoolean(style.get(1));

        uuindoorstyle.isFill = getBoolean(style.get(2));
        // getInt gives 0..255 channels; float division scales them to 0..1, e.g. 128 becomes about
        // 0.502.
        float r_fill = getInt(style.get(3))[0];
        float g_fill = getInt(style.get(3))[1];
        float b_fill = getInt(style.get(3))[2];
        uuindoorstyle.fillcolor = new Color(r_fill / 255, g_fill / 255, b_fill / 255, 1);

        uuindoorstyle.isFrame_out = getBoolean(style.get(4));
        uuindoorstyle.frame_out_width = Float.parseFloat(style.get(5));
        float r_out = getInt(style.get(6))[0];
        float g_out = getInt(style.get(6))[1];
        float b_out = getInt(style.get(6))[2];
        uuindoorstyle.frame_out_color = new Color(r_out / 255, g_out / 255, b_out / 255, 1);

        uuindoorstyle.isFrame_in = getBoolean(style.get(7));
        uuindoorstyle.frame_in_width = Float.parseFloat(style.get(8));
        float r_in = getInt(style.get(9))[0];
        float g_in = getInt(style.get(9))[1];
        float b_in = getInt(style.get(9))[2];
        uuindoorstyle.frame_in_color = new Color(r_in / 255, g_in / 255, b_in / 255, 1);
        uuindoorstyle.TEXTURE = getParTextTure(Integer.parseInt(style.get(10)));

        float t_fill = getInt(style.get(11))[0];
        float t_fill1 = getInt(style.get(11))[1];
        float t_fill2 = getInt(style.get(11))[2];
        uuindoorstyle.txt_color = new Color(t_fill / 255, t_fill1 / 255, t_fill2 / 255, 1);
        // Column 12 is parsed as a font size only for text textures, where a non-numeric value
        // throws.
        if (uuindoorstyle.TEXTURE == VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_PIC) {
            uuindoorstyle.picName = style.get(12);
        } else if (uuindoorstyle.TEXTURE == VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_TXT) {
            uuindoorstyle.fontSize = Integer.parseInt(style.get(12));
        }
        uuindoorstyle.picName = style.get(12);
        uuindoorstyle.desc = style.get(14);
        String ids[] = style.get(13).split(",");

        Map<Integer, UUIDStyleBase> dic = new HashMap<Integer, UUIDStyleBase>();
        for (String id : ids) {
            dic.put(Integer.parseInt(id), uuindoorstyle);
        }
        UUINViewParm.DrawParmCollect collect = new UUINViewParm.DrawParmCollect();
        collect.dic = dic;
        collect.type = uuindoorstyle.elementsType;
        return collect;
    }

    private void LoadPolyDrawParam(String style) {

        String[] strings = style.split("\n");
        for (int i = 1; i < strings.length; i++) {
            String[] tmp = strings[i].split("\t");
            List<String> styles = new ArrayList<>();
            for (String t : tmp) {
                styles.add(t);
            }
            DrawParmCollect collect = parseDrawPara(styles);
            addDrawPar(collect, this.polyPars);
        }
    }

    public UUIDStyle_Poly getDrawParByElementsType(int elementsType, float level) {
        // Truncates toward zero, e.g. 2.7 selects level 2 and 0.9 takes the level-0 path.
        int rlsLevel = (int) level;
        UUIDStyle_Poly poly = null;
        for (UUINViewParm.DrawParmCollect collect : this.polyPars) {
            if (collect.type == elementsType) {
                // Level 0 returns whichever level the HashMap's key set yields first, not
                // necessarily the lowest.
                if (rlsLevel == 0) {
                    Set<Integer> keys = collect.dic.keySet();
                    poly = (UUIDStyle_Poly) collect.dic.get(keys.toArray()[0]);
                    return poly;
                }
                poly = (UUIDStyle_Poly) collect.dic.get(rlsLevel);
                // A matched type lacking this level gets a new default style, not a stored one.
                if (poly == null)
                    poly = new UUIDStyle_Poly(elementsType);

                return poly;
            }
        }
        if (poly == null) {
            // fall back to the first style of the last loaded poly entry
            Set<Integer> keys = polyPars.get(polyPars.size() - 1).dic.keySet();
            poly = (UUIDStyle_Poly) polyPars.get(polyPars.size() - 1).dic.get(keys.toArray()[0]);
        }
        return poly;
    }

    /**
     * Like the poly lookup, but a missing level or type yields a newly built style, so this works
     * with no point styles loaded.
     */
    public UUIDStyle_Point getDrawStyleByType(int styleType, float level) {
        int rlsLevel = (int) level;


        if (styleType == 258) {
            styleType = styleType;
        }

        UUIDStyle_Point style = null;
        for (UUINViewParm.DrawParmCollect collect : this.pointPars) {
            if (collect.type == styleType) {
                if (rlsLevel == 0) {
                    Set<Integer> keys = collect.dic.keySet();
                    style = (UUIDStyle_Point) collect.dic.get(keys.toArray()[0]);
                } else {

                    style = (UUIDStyle_Point) collect.dic.get(rlsLevel);
                    if (style == null)
                        style = UUIDStyle_Point.init();
                }
                return style;
            }
        }
        if (style == null) {
            style = UUIDStyle_Point.init();
            style.picOffset = new Size(0, 0);
            style.textOffset = new Size(0, 0);
            style.text_color = new Color(0, 0, 0, 1);
            style.font_size = 25;
            style.picName = "ufo45@2x";
        }
        return style;
    }

    /**
     * Only the exact string "1" is true; "true" or " 1" give false.
     */
    public boolean getBoolean(String t) {
        return t.equals("1") ? true : false;
    }

    /**
     * Reads characters 4 to 9 as three hex pairs, e.g. "0xAA1020FF" gives 16, 32, 255; shorter
     * strings throw StringIndexOutOfBoundsException.
     */
    private float[] getInt(String style) {
        float[] rgb = new float[3];
        style.substring(0, 2);
        style.substring(2, 4);
        String r = style.substring(4, 6);
        String g = style.substring(6, 8);
        String b = style.substring(8, 10);
        rgb[0] = Integer.parseInt(r, 16);
        rgb[1] = Integer.parseInt(g, 16);
        rgb[2] = Integer.parseInt(b, 16);
        return rgb;
    }

    private Color getColor(String tempSt) {
        // Skips five characters and parses the rest as decimal. The value is split as packed
        // RRGGBB, e.g. suffix "200" gives (0, 0, 200).
        String color = tempSt.substring(5, tempSt.length());
        // A suffix that is not a decimal integer throws NumberFormatException.
        int icolor = Integer.parseInt(color);
        Color c = new Color((icolor >> 16) & 0xFF, (icolor >> 8) & 0xFF, icolor & 0xFF, 1);
        return c;
    }

    public UUIDStyle_Point getSelectPoiStyle() {
        // If level 1 is absent a bare init() style returns; if the type is absent, the built-in
        // default.
        return getDrawStyleByType(0x10000000, 1);
    }

    public VIEW_PAR_TEXTURE_TYPE getParTextTure(int type) {
        VIEW_PAR_TEXTURE_TYPE textype = VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_NONE;
        switch (type) {
            case 0: {
                textype = VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_NONE;
                break;
            }
            case 1: {
                textype = VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_PIC;
                break;
            }
            case 2: {
                textype = VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_TXT;
                break;
            }

        }
        return textype;
    }

    public static UUINViewParm GetIntance() {
        // Creation happens under the class lock, so concurrent first calls share one instance,
        // returned unloaded until loadData runs.
        synchronized (UUINViewParm.class) {
            if (uuinViewParm == null) {
                uuinViewParm = new UUINViewParm();
            }
        }
        return uuinViewParm;
    }

    public static UUINViewParm uuinViewParm = null;

}
