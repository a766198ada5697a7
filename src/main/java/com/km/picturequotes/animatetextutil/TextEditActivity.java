/*
 * Lets the user edit a piece of text of at most max characters and returns it to the caller. The
 * text arrives in, and leaves through, the "content" extra. A counter shows how many characters
 * remain and updates on every change. Done returns RESULT_OK only with non-empty text, while
 * Cancel acts like Back.
 */
package com.km.picturequotes.animatetextutil;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.km.picturequotes.R;

public class TextEditActivity extends AppCompatActivity {

    private EditText mInputText;
    private TextView mTxtViewLength;
    /**
     * Limit passed to setMaxLength in onCreate and used to work out the remaining-characters
     * counter.
     */
    private int max = 100;

    /**
     * Replaces every filter on the field with a single length filter, so it must run after
     * mInputText is looked up.
     */
    public void setMaxLength(int max) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(max);
        mInputText.setFilters(filterArray);
    }

    public void onClickDone(View view) {
        // Only the empty string is refused. Text made only of spaces passes, because this check
        // does not trim.
        if (!mInputText.getText().toString().isEmpty()) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("content", mInputText.getText().toString());
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            Toast.makeText(this, R.string.edit_alert, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);

        mInputText = (EditText) findViewById(R.id.edittext_content);
        // The filter is installed before setText below, so text passed in longer than max is cut
        // to max characters.
        setMaxLength(max);

        mTxtViewLength = (TextView) findViewById(R.id.txtViewLength);

        Intent textIntent = getIntent();
        if (textIntent != null) {
            mInputText.setText(textIntent.getStringExtra("content"));
        }

        if (mInputText.getText().toString().trim().length() >= 0) {

            mInputText.setSelection(mInputText.getText().length());

            // For example, with 30 characters loaded the counter shows 100 - 30 = 70.
            int charactersRemaining = max - mInputText.length();
            mTxtViewLength.setText(charactersRemaining + "");

        }

        mInputText.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Recomputed from the field's current length on every edit, so pasting or
                    // deleting several characters at once still gives the right count.
                    int charactersRemaining = (max) - mInputText.length();
                    mTxtViewLength.setText(charactersRemaining + "");
                } catch (NumberFormatException e) {

                }

            }

        });
    }

    public void onClickCancel(View view) {
        // Falls back to the default back handling, which finishes without setting a result, so the
        // caller sees RESULT_CANCELED.
        onBackPressed();
    }
}
