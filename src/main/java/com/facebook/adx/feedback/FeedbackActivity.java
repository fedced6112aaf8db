/*
 * Builds its layout in code: a padded vertical column holding a multi-line text field and a Send
 * button, whose listener checks the text and starts the chooser.
 */
package com.facebook.adx.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.adx.commons.ResourceUtils;

/**
 * A text box for the user's feedback. Send hands the text to the device's share chooser; an empty
 * text is refused.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Feedback");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = ResourceUtils.dpToPx(this, 16);
        root.setPadding(padding, padding, padding, padding);

        // final so the anonymous click listener below can read it.
        final EditText text = new EditText(this);
        text.setHint("Your feedback");
        text.setGravity(Gravity.TOP);
        text.setMinLines(5);
        root.addView(text);

        Button send = new Button(this);
        send.setText("Send");
        root.addView(send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so text of only spaces or line breaks also counts as empty and
                // shows the toast.
                String feedback = text.getText().toString().trim();
                if (feedback.isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, "Please enter your feedback", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The subject names the sending app by its package name.
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + getPackageName());
                intent.putExtra(Intent.EXTRA_TEXT, feedback);
                // A chooser is shown each time rather than a remembered default app.
                startActivity(Intent.createChooser(intent, "Send feedback"));
                // The screen closes as soon as the chooser starts, whether or not the user goes on
                // to send.
                finish();
            }
        });
        setContentView(root);
    }
}
