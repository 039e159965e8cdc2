/*
 * Lazily created singleton that builds its Retrofit API from the stored application context. It
 * sends all given local files as "file" parts of one multipart POST. Through NetRequest, it passes
 * the server's path list or an error message to the listener on the main thread. dispose() cancels
 * requests still in flight.
 */
package com.calroria.pms_lib.file;

import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads local files to the server in one multipart request.
 */
public class FileNetWork {
    private static volatile FileNetWork instance;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IFileNetApi api;

    public static FileNetWork getInstance() {
        if (null == instance) {
            synchronized (FileNetWork.class) {
                if (null == instance) {
                    instance = new FileNetWork();
                }
            }
        }
        return instance;
    }

    private FileNetWork() {
        // ApplicationContext must already hold the context; otherwise getContext returns null
        // here. The first getInstance call therefore has to come after the application has set it.
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(IFileNetApi.class);
    }

    public void uploadPhotoList(List<String> localPaths, IPhotoListListener listener) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : localPaths) {
            File file = new File(path);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file)));
        }
        NetRequest.send(compositeDisposable, api.upload(parts), listener::onUploadListOk, listener::onFailure);
    }

    public void dispose() {
        compositeDisposable.clear();
    }
}
