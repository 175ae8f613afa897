package listeners;

import android.content.Intent;
import android.view.View;

import app.torch.activity.TorchActivity;

// TorchActivity's buttons: 0 the gallery button (pick a picture, request 100), 1 the flash button
// (flip the torch), 2 the status text (close the screen).
public final class ButtonClickListener implements View.OnClickListener {
    public final TorchActivity activity;
    public final int kind;

    public ButtonClickListener(TorchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                // A document picker's answer is what onActivityResult reads with DocumentsContract.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                this.activity.startActivityForResult(intent, 100);
                return;
            case 1:
                this.activity.flashOn = !this.activity.flashOn;
                this.activity.toggleFlash();
                return;
            default:
                this.activity.finish();
        }
    }
}
