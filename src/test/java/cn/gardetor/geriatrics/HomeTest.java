package cn.gardetor.geriatrics;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.gardetor.geriatrics.ui.activity.MainActivity;

import static org.junit.Assert.assertNotEquals;

public class HomeTest extends AppTestBase {

    private void firstTabLoads(String user) throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, login(user, "abc123")).setup().visible().get();
        RecyclerView list = (RecyclerView) m.findViewById(R.id.recylerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        System.out.println(user + ": " + ((TextView) m.findViewById(R.id.center_tv)).getText() + " rows " + list.getAdapter().getItemCount()
                + " toast " + ShadowToast.getTextOfLatestToast());
        assertNotEquals("后台数据有变动，解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resident() throws Exception { firstTabLoads("doctor01"); }

    @Test
    public void teacher() throws Exception { firstTabLoads("teacher01"); }

    @Test
    public void guide() throws Exception { firstTabLoads("guide01"); }
}
