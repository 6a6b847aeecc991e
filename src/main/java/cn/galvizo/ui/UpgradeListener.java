package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.level2.CStock;

/**
 * The "升级" button of the update prompt: downloads and installs the new version.
 */
final class UpgradeListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    UpgradeListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (dialog != null) {
            dialog.dismiss();
        }
        owner.getStock().startUpdateCheck();
    }
}
