/*
 * Hosts app widgets under the fixed host id 2037 and makes each widget view a LongPressHostView,
 * so every hosted widget gets the long-press handling.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public final class WidgetHost extends AppWidgetHost {
    public WidgetHost(Context context) {
        super(context, 2037);
    }

    @Override // android.appwidget.AppWidgetHost
    protected final AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidgetProviderInfo) {
        return new LongPressHostView(context);
    }
}
