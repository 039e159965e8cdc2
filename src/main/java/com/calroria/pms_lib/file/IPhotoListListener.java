package com.calroria.pms_lib.file;

import java.util.List;

public interface IPhotoListListener {
    /** The server's paths of the uploaded files, in the order sent. */
    void onUploadListOk(List<String> paths);

    void onFailure(String message);
}
