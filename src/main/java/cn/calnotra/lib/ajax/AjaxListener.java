/*
 * No-op base listener that implements every Ajax callback interface, so a caller can subclass it
 * and override only the callbacks it needs. DataType is the parsed result type handed to
 * onSuccess.
 */
package cn.calnotra.lib.ajax;

public class AjaxListener<DataType> implements OnProgressListener,
		OnBeforeListener, OnSuccessListener<DataType>, OnErrorListener,
		OnCancelListener, OnFinishListener {

	public AjaxListener() {
		super();
	}

	@Override
	public void onFinish(Response response) {
	}

	@Override
	public void onCancel(Response response) {
	}

	@Override
	public void onError(Ajax ajax, Response response) {
	}

	@Override
	public void onBefore(Response response) {
	}

	@Override
	public void onSuccess(DataType data, Response response) {
	}

	@Override
	public void onProgress(Response response, long finished, long total) {
	}
	
}
