/*
 * Debug overlay that draws diagnostic text lines selected by bits of infoMask: 1 frame time, 2
 * memory, 4 CPU, 8 scale bar, 16 memText, 32 traffic, 64 GL version. startRefresh runs a timer
 * that recomputes the memory, CPU and traffic strings every two seconds, then requests a redraw.
 * onDraw only reads those strings and draws nothing unless MapView is in debug mode. Memory class,
 * GL version, peak memory and traffic baselines are static, so they carry over between instances.
 */
package com.uu.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.TrafficStats;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.View;

import com.uu.view.datamanage.DataManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 默认信息 用于调试 */
public class DefaultView extends View {

    private MapView mapView;
    private Paint paint;
    private int infoMask = 0;
    private int textTop = 0;
    private int lineHeight = 0;
    private String memText = "";
    private String cpuText = "";
    private String memInfo = "";
    private String trafficText = "";
    private static int memoryClass = 0;
    private static float peakMemory = 0f;
    private static String glVersion = null;
    private Runtime runtime;
    /**
     * -1 means no baseline has been taken yet; both counters are measured from these first
     * readings.
     */
    private static long initRxBytes = -1;
    private static long initTxBytes = -1;
    private Timer timer;
    /**
     * Indexed by the order of parsed /proc/stat lines, paired with cpuInfos, which keeps the
     * previous sample for each line.
     */
    private List<Float> cpuUsages = new ArrayList<Float>();
    private List<CPUInfo> cpuInfos = new ArrayList<CPUInfo>();
    private int uid = -1;


    public DefaultView(Context context, MapView mapView) {
        super(context);
        uid = context.getApplicationInfo().uid;
        this.mapView = mapView;
        // The ActivityManager is queried only while either cached value is still missing.
        if (0 != memoryClass && null != glVersion) {
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            memoryClass = am.getMemoryClass();
            glVersion = "GlEsVersion:" + am.getDeviceConfigurationInfo().getGlEsVersion();
        }
        runtime = Runtime.getRuntime(); // 得到当前的Runtime的一个对象
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide screen gives a font size of 54 and a line height of 81, with
        // text starting a third of the way down.
        int fontSize = dm.widthPixels / 20;
        lineHeight = fontSize * 3 / 2;
        textTop = dm.heightPixels / 3;
        if (-1L == initRxBytes) {
            initRxBytes = TrafficStats.getUidRxBytes(uid);
        }
        if (-1L == initTxBytes) {
            initTxBytes = TrafficStats.getUidTxBytes(uid);
        }
        paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setStrokeWidth(2.0f);
        paint.setColor(Color.BLUE);
    }

    public final void setInfoMask(int flag) {
        infoMask = flag;
    }

    public final void startRefresh() {
        timer = new Timer("DefaultViewTimer");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread; postInvalidate at the end is the call that can
                // safely request a redraw from there.
                if ((infoMask & 2) != 0) {
                    DecimalFormat format = new DecimalFormat("0.0");
                    // Used Java heap plus allocated native heap in MB, e.g. 12.0 + 3.5 = 15.5;
                    // peakMemory keeps the largest sum seen in the process.
                    float totalMem = (runtime.totalMemory() - runtime.freeMemory()) / 1024f / 1024f;
                    float nativeMem = Debug.getNativeHeapAllocatedSize() / 1024f / 1024f;
                    float allMem = totalMem + nativeMem;
                    if (allMem > peakMemory) {
                        peakMemory = allMem;
                    }
                    memInfo = new StringBuffer().append("[").append(format.format(totalMem)).append("+").append(format.format(nativeMem)).append("M]=").append(format.format(peakMemory)).append("M<").append(memoryClass).append("M").toString();
                }
                if ((infoMask & 4) != 0) {
                    cpuText = readCpuUsage();
                }
                if ((infoMask & 16) != 0) {
                    memText = "";
                }
                if ((infoMask & 32) != 0) {
                    long rx = TrafficStats.getUidRxBytes(uid);
                    long tx = TrafficStats.getUidTxBytes(uid);
                    // Byte deltas since the baseline are divided by 1000; "无效" is shown when
                    // either counter reads -1.
                    trafficText = (rx != -1 && tx != -1) ? "down " + (rx - initRxBytes) / 1000 + "kb up " + (tx - initTxBytes) / 1000 + "kb" : "无效";
                }
                postInvalidate();
            }
        }, 1000, 2000);
    }

    public final void stopRefresh() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!MapView.isDebugMode()) {
            return;
        }
        // Each enabled line moves top down by lineHeight; the scale bar for bit 8 is placed
        // relative to the map height instead.
        int top = textTop;
        if ((infoMask & 1) != 0) {
            canvas.drawText("Frequence:" + mapView.glView.frameDeltaTime, 0.0f, top, paint);
            top += lineHeight;
        }
        if ((infoMask & 2) != 0) {
            canvas.drawText("MemInfo:" + memInfo, 0.0f, top, paint);
            top += lineHeight;
        }
        if ((infoMask & 4) != 0) {
            canvas.drawText("CPU:" + cpuText, 0.0f, top, paint);
            top += lineHeight;
        }

        if ((infoMask & 16) != 0) {
            canvas.drawText(memText, 0.0f, top, paint);
            top += lineHeight;
        }
        if ((infoMask & 32) != 0) {
            canvas.drawText("GPRS:" + trafficText, 0.0f, top, paint);
            top += lineHeight;
        }
        if ((infoMask & 64) != 0) {
            canvas.drawText(glVersion, 0, top, paint);
        }
        if ((infoMask & 8) != 0) {
            int level = (int) mapView.drawParams.scaleLevel;
            // Example: a scale level of 850 prints "850米" and 2500 prints "2.5千米".
            canvas.drawText(level < 1000 ? level + "米" : String.format("%.1f", (float) level / 1000) + "千米", 10, mapView.getHeight() - 50, paint);


            // The stroke width stays at 3 for every later draw with this paint.
            paint.setStrokeWidth(3);
            int y = mapView.getHeight() - 40;

            // The bar is dpi / 2.54 pixels long, one centimetre if dpi is pixels per inch; with
            // metersPerPixel = scaleLevel * 2.54 / dpi, the bar spans scaleLevel metres.
            canvas.drawLine(10, y, (int) (10 + DataManager.dpi
                / 2.54d), y, paint);
            canvas.drawLine(10, y - 5, 10, y + 5, paint);
            canvas.drawLine((int) (10 + DataManager.dpi
                / 2.54d), y - 5, (int) (10 + DataManager.dpi
                / 2.54d), y + 5, paint);
        }
    }

    /**
     * The first call only stores samples, so it returns "0%"; later calls compute each line's
     * usage from the change since the previous call and return the first one that is non-zero and
     * not NaN as a whole percentage.
     */
    private String readCpuUsage() {
        BufferedReader bd1 = null;
        try {
            bd1 = new BufferedReader(new FileReader("/proc/stat"), 8);
            String line;
            CPUInfo info = new CPUInfo();
            int index = 0;
            while ((line = bd1.readLine()) != null) {

                // info is reused, so a line that parses without having 11 tokens keeps the
                // previous line's values and still takes an index.
                if (!info.parseLine(line)) {
                    continue;
                }

                if (cpuInfos.size() > index) {
                    CPUInfo dstInfo = cpuInfos.get(index);
                    int cpu_use_2 = info.user - dstInfo.user + info.system - dstInfo.system;
                    int cpu_idle_2 = info.idle - dstInfo.idle;
                    // Example: use delta 30, idle delta 60 and nice delta 10 give 90 / 100 = 0.9,
                    // shown as "90%"; all-zero deltas give 0/0 = NaN, which is skipped below.
                    float usage = (float) (cpu_use_2 + cpu_idle_2) / (cpu_use_2 + cpu_idle_2 + info.nice - dstInfo.nice);
                    if (cpuUsages.size() > index) {
                        cpuUsages.set(index, usage);
                    } else {
                        cpuUsages.add(usage);
                    }
                    dstInfo.copyFrom(info);
                } else {
                    CPUInfo info1 = new CPUInfo();
                    info1.copyFrom(info);
                    cpuInfos.add(info1);
                }

                index++;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bd1 != null) {
                try {
                    bd1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        StringBuffer buffer = new StringBuffer();
        for (float usage : cpuUsages) {
            if (usage != 0.0f && !Float.isNaN(usage)) {
                buffer.append((int) (usage * 100));
                buffer.append("%");
                break;
            }
        }
        if (buffer.length() == 0) {
            buffer.append("0%");
        }
        return buffer.toString();
    }

    class CPUInfo {
        int user;
        int system;
        int idle;
        int nice;

        /**
         * Splits on single spaces and reads only lines with exactly 11 tokens, skipping empty
         * tokens from index 1; counting from the first non-empty token, user is read there, system
         * two later, nice after that and idle two after nice. Returns true for any non-null line
         * that does not throw.
         */
        public final boolean parseLine(String line) {
            try {
                if (line != null) {
                    String[] strings = line.split(" ");
                    if (strings.length == 11) {
                        int index = 1;
                        while ("".equals(strings[index])) {
                            index++;
                        }
                        user = Integer.parseInt(strings[index++]);      //用户模式占用时间
                        system = Integer.parseInt(strings[++index]);    //系统模式占用时间
                        nice = Integer.parseInt(strings[++index]);
                        index += 2;
                        idle = Integer.parseInt(strings[index]);
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public final void copyFrom(CPUInfo info) {
            user = info.user;
            system = info.system;
            nice = info.nice;
            idle = info.idle;
        }
    }
}
