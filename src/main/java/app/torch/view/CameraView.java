package app.torch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// The view laid over the camera preview in TorchActivity's layout.
public class CameraView extends View {
    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
