// Stand-in for SimpleCropView's image load callback: onSuccess() once the image is shown,
// onError() when it can't be read.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {

    void onSuccess();

    void onError();
}
