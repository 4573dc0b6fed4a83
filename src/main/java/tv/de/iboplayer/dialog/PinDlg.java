/*
 * A dialog whose views are looked up in onCreate, when it is first shown. Its only behaviour is
 * the OK click, which reads the field at the moment of the press.
 */
package tv.de.iboplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import tv.de.iboplayer.R;

/**
 * Asks for a PIN. OK hands the typed text to the listener, which decides whether to dismiss.
 */
public class PinDlg extends Dialog {

    private final DialogNumberListener listener;

    public PinDlg(Context context, DialogNumberListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pin);
        EditText txt_pin = findViewById(R.id.txt_pin);
        Button btn_ok = findViewById(R.id.btn_ok);
        // No check is made here: the text, empty or not, goes to the listener on every press.
        btn_ok.setOnClickListener(v -> listener.OnYesClick(this, txt_pin.getText().toString()));
    }

    public interface DialogNumberListener {
        void OnYesClick(Dialog dialog, String code);
    }
}
