package app.common;

/**
 * Result callback of ApiHelper.executeApi. Each call carries the request code the request was
 * sent with, so one callback can tell several requests apart.
 */
public interface ActionCallback {
    void onSuccess(String response, int requestCode);

    void onFailure(Object error, int requestCode);
}
