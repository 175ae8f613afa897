package app.lifecycle;

/** An activity that takes the answer to a permission request (WorkerTask kind 12 hands it one below API 23). */
public interface PermissionActivity {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
