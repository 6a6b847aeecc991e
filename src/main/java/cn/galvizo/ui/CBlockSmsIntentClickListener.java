/*
 * Dialog button handler that opens the platform's messaging screen. It builds a SENDTO intent with
 * an smsto: URI for the stored number and adds the stored text as the sms_body extra when present.
 * It then starts the intent from the owner's context.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CBlockSmsIntentClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;
    private final String phoneNumber;
    private final String smsBody;

    CBlockSmsIntentClickListener(CBlock block, String number, String body) {
        owner = block;
        phoneNumber = number;
        smsBody = body;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        String number = phoneNumber;
        String body = smsBody;
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SENDTO");
        // Without a number nothing is started; a null body just omits the extra.
        if (number != null) {
            sendIntent.setData(Uri.parse("smsto:" + number));
            if (body != null) {
                sendIntent.putExtra("sms_body", body);
            }
            owner.getContext().startActivity(sendIntent);
        }
    }
}
