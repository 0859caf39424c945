/*
 * Shows a modal dialog that either stores a new master PIN or checks an entered PIN against the
 * stored one, and reports success through a callback. showDialog inflates the PIN layout, hides
 * the confirmation field for the "show" code, and wires a checkbox that toggles masking on both
 * fields. After the dialog appears, the button click handlers are installed, so a failed check
 * leaves the dialog open. A successful "show" check also sets the flag that isValidated returns,
 * and nothing in the class clears it again.
 */
package com.veldabex.corelibs.generic.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.veldabex.corelibs.R;
import com.veldabex.corelibs.generic.utils.volley.Preference;

public class MasterPinManager {

  /**
   * Matches the "show" case label used in both switches in showDialog.
   */
  public static String CODE_SHOW = "show";
  /**
   * Becomes true only after a correct PIN is entered in "show" mode.
   */
  private boolean validated = false;

  public boolean isValidated() {
    return validated;
  }

  /**
   * The shown code only ever passes true, and only on success; failures and the "No" button never
   * call it.
   */
  public interface PinStatusCallback {
    void onComplete(boolean status);
  }


  /**
   * opCode "new" asks for a PIN plus confirmation and saves it; "show" asks for one PIN and checks
   * it. Any other code shows the new-PIN form, but its positive button does nothing.
   */
  public void showDialog(final Context context, final String opCode,
      final PinStatusCallback pinStatusCallback) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
         new ContextThemeWrapper(context, R.style.AppTheme));
    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
    View promptUserView = layoutInflaterAndroid.inflate(R.layout.layout_widget_masterpin, null);
    alertDialogBuilder.setView(promptUserView);
    alertDialogBuilder.setTitle("New Master PIN");
    TextInputLayout confPinLayout = promptUserView.findViewById(R.id.text_layout_confpin);
    final TextView textPin = promptUserView.findViewById(R.id.input_pin);
    final TextView textConfPin = promptUserView.findViewById(R.id.input_conf_pin);
    CheckBox showPinCheckBox = promptUserView.findViewById(R.id.chek_show_pin);

    // Only "show" changes the layout; every other code keeps both fields and the "New Master PIN"
    // title.
    switch (opCode) {
      case "show":
        confPinLayout.setVisibility(View.GONE);
        alertDialogBuilder.setTitle("Enter Master PIN");
        textConfPin.setVisibility(View.GONE);
        break;
    }

    // Checking clears the transformation so digits show in plain text, and unchecking restores
    // masking. The confirmation field is toggled even when it is hidden.
    showPinCheckBox
        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              textPin.setTransformationMethod(null);
              textConfPin.setTransformationMethod(null);
            } else {
              textPin.setTransformationMethod(new PasswordTransformationMethod());
              textConfPin.setTransformationMethod(new PasswordTransformationMethod());
            }
          }
        });

    // button handlers are replaced in onShow so the dialog does not close on its own
    alertDialogBuilder
        .setCancelable(false)
        .setPositiveButton("Yes",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
              }
            })
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {

          }
        });



    // create alert dialog
    final AlertDialog alertDialog = alertDialogBuilder.create();
    // getButton returns the buttons only once the dialog is shown, so the click handlers are
    // installed here.
    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        AlertDialog shownDialog = (AlertDialog) dialog;
        Button positiveButton = shownDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = shownDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            // Dismisses without calling the callback, so the caller hears nothing on cancel.
            alertDialog.dismiss();
          }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            switch (opCode) {
              case "new":
                // length() counts characters: "123" fails with an error on the PIN field, while
                // "1234" goes on to the match check.
                if (textPin.length() >= 4) {
                  if (textPin.getText().toString()
                      .equals(textConfPin.getText().toString())) {
                    // Dismisses first, then saves the PIN and marks first start before notifying
                    // the caller.
                    alertDialog.dismiss();
                    Preference.setMasterPIN(textPin.getText().toString());
                    Preference.setIsFirstStart(context);
                    pinStatusCallback.onComplete(true);
                  } else {
                    textConfPin.setError("Pin Not Matching ");
                  }
                } else {
                  textPin.setError("Short Pin ! Minimum 4 Chars Required ");
                }
                break;
              case "show":
                // A mismatch only shows a toast and keeps the dialog open for another try.
                if (textPin.getText().toString().equals(Preference.getMasterPIN(""))) {
                  alertDialog.dismiss();
                  validated = true;
                  pinStatusCallback.onComplete(true);
                } else {
                  Toast.makeText(context, "PIN Not Valid", Toast.LENGTH_LONG).show();
                }
                break;
            }
          }
        });
      }
    });
    // Showing fires the OnShowListener above, which installs the button handlers.
    alertDialog.show();
  }



}
