/*
 * Routes a tap on the reminder notification. When the app is in the foreground it opens the loan's
 * detail screen; otherwise it brings the app up through its launcher intent. createTargetIntent
 * picks the P2P or the finance detail screen from the p2pType extra.
 */
package com.jk.eastlending.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.invest.FinanceInvestActivity;
import com.jk.eastlending.act.invest.P2pInvestActivity;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.StringUtils;

public class NotificationReceiver extends BroadcastReceiver {
    private String loanId;
    private String p2pType;

    @Override
    public void onReceive(Context context, Intent intent) {
        loanId = intent.getStringExtra("loanId");
        p2pType = intent.getStringExtra("p2pType");

        if (CommonUtils.isAppForeground(context)) {
            Intent intent1 = new Intent(context, InvesterBaseActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intent2 = createTargetIntent(context);

            // From API 11, both activities start as one stack, so pressing back on the detail
            // screen lands on InvesterBaseActivity. On older versions only the detail screen
            // starts, in a new task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                context.startActivities(new Intent[] {intent1, intent2});
            } else {
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }
        } else {
            Intent launch =
                    context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // RESET_TASK_IF_NEEDED with NEW_TASK brings an existing task forward or starts the app
            // fresh.
            launch.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    private Intent createTargetIntent(Context context) {
        Intent intent;
        // Any non-empty p2pType, such as the one carried over from AlarmReceiver, selects the P2P
        // screen; a null or empty value falls back to the finance screen.
        if (p2pType != null && !StringUtils.isEmptyOrNull(p2pType)) {
            intent = new Intent(context, P2pInvestActivity.class);
            intent.putExtra("loanId", loanId);
        } else {
            intent = new Intent(context, FinanceInvestActivity.class);
            intent.putExtra("loanId", loanId);
        }
        return intent;
    }
}
