package com.alnora.kalnirnay;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnora.kalnirnay.launcher.Launcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class Iss3ScratchTest extends AppTestCase {

    static void dump(View v, String indent) {
        String s = indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility();
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        System.out.println(s);
        if (v instanceof ViewGroup && indent.length() < 12) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void walk() throws Exception {
        Activity main = startApp(0);
        RecyclerView rv = main.findViewById(R.id.fragment_home_recyclerview);
        System.out.println("count=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println("child pos " + rv.getChildAdapterPosition(rv.getChildAt(i)));
        }
        NavigationView nav = main.findViewById(R.id.navigation_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem it = nav.getMenu().getItem(i);
            System.out.println("menu " + i + " " + it.getTitle() + " " + it.getItemId());
        }
        dump(nav.getHeaderView(0), "");
        Launcher.render(main, "iss3-main");
        Launcher.render(main, "iss3-main2");
        nav.getMenu().performIdentifierAction(R.id.mar, 0);
        ShadowLooper.idleMainLooper();
        Launcher.render(main, "iss3-mar");
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println("after mar child pos " + rv.getChildAdapterPosition(rv.getChildAt(i)));
        }
        int[] ids = {R.id.nav_panchang, R.id.nav_horoscope, R.id.nav_vivahmahurat, R.id.nav_importantdates, R.id.nav_reminder,
            R.id.nav_personallist, R.id.nav_iot, R.id.nav_settings, R.id.nav_share, R.id.nav_info, R.id.nav_help};
        for (int id : ids) {
            try {
                nav.getMenu().performIdentifierAction(id, 0);
                ShadowLooper.idleMainLooper();
                android.content.Intent in = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
                System.out.println("entry " + main.getResources().getResourceEntryName(id) + " -> " + in + " " + (in != null && in.getExtras() != null ? in.getExtras().keySet() : ""));
                if (in != null && in.getExtras() != null) for (String k : in.getExtras().keySet()) System.out.println("   " + k + "=" + in.getExtras().get(k));
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
