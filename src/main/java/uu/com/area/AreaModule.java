/*
 * Lazily created singleton that holds the context and file storage for area data. init must run
 * before refresh or getComponents, because both throw ModuleInitializeException until init has set
 * the context. refresh decodes the stored data file on a new background thread and saves the
 * result. getComponents reads the stored data and parses it into AreaComponent objects on the
 * calling thread.
 */
package uu.com.area;

import android.content.Context;

import com.uu.common.CommonModule;
import com.uu.common.module.ModuleInitializeException;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.common.util.tuple.TwoTuple;

import java.util.List;

/**
 * 区域模块
 */
public class AreaModule {

    /**
     * 唯一实例
     */
    private static volatile AreaModule instance;

    /**
     * 获取唯一实例
     */
    public static AreaModule getInstance() {
        // Double-checked locking; the field is volatile, so another thread sees the instance only
        // once it is built.
        if (instance == null) {
            synchronized (AreaModule.class) {
                if (instance == null) {
                    instance = new AreaModule();
                }
            }
        }
        return instance;
    }

    //环境
    private Context context;

    //解析器类
    private AreaParser parser;

    //解码器类
    private AreaDecoder decoder;

    //文件存储对象
    private AreaStorage storage;

    /**
     * 私有化构造方法
     */
    private AreaModule() {
        // 私有化构造方法
    }

    /**
     * 初始化模块
     */
    public final void init() {
        context = CommonModule.getInstance().getContext();
        parser = new AreaParser();
        decoder = new AreaDecoder();
        // Storage is rooted at the external resource path, which refresh and getComponents both
        // use.
        storage = new AreaStorage(ExStorageFileConfig.getResourcePath());
    }

    /**
     * 刷新资源
     */
    public final void refresh() {

        if (context == null) {
            throw new ModuleInitializeException("Area module is not initialized");
        }

        // Each call starts its own thread and returns at once, so callers are not told when the
        // save finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TwoTuple<byte[], String> result = AreaDecoder.decode(storage.getDataPath());
                // The save happens only when decode returned both the bytes and the string. A null
                // result, or a result with either part null, leaves the stored data as it was.
                if ((result != null) && result.first != null && result.second != null) {
                    storage.save(result.first, result.second);
                }
            }
        }).start();
    }

    /**
     * 获得区域组件数组
     */
    public final List<AreaComponent> getComponents() {
        if (context == null) {
            throw new ModuleInitializeException("Area module is not initialized");
        }
        // Reads whatever storage holds right now, so a refresh still running on its thread may not
        // be reflected yet.
        return AreaParser.parse(storage.read(context));
    }
}
