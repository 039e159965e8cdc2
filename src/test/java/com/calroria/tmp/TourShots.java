package com.calroria.tmp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioGroup;

import com.calroria.pmp.R;
import com.calroria.pmp.framework.MainActivity;
import com.calroria.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TourShots extends AppTest {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/shot-" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tour() throws Exception {
        MainActivity main = signIn("zhangsan");
        RadioGroup tabs = main.findViewById(R.id.tab_main);
        int[] ids = {R.id.tab_home, R.id.tab_project, R.id.tab_structure, R.id.tab_workbench, R.id.tab_mine};
        String[] names = {"home", "project", "structure", "workbench", "mine"};
        for (int i = 0; i < ids.length; i++) {
            tabs.check(ids[i]);
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shot(main, names[i]);
        }
    }
}
