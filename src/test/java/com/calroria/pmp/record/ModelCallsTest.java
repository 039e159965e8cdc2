/*
 * Calls the model, dashboard and labour Retrofit interfaces directly through the app's Retrofit
 * instance and checks the server's answers, then opens the quantity screen from a structure's
 * statistics table. data blocks on each call's first emission and fails unless the code reads
 * success, so every API check runs in order on the test thread after signIn has set up the
 * session.
 */
package com.calroria.pmp.record;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.pmp.R;
import com.calroria.pmp.core.dashboard.Dashboard;
import com.calroria.pmp.framework.MainActivity;
import com.calroria.pmp.i.dashboard.IDashboardNetApi;
import com.calroria.pmp.i.labor.ILaborNetApi;
import com.calroria.pmp.i.model.IModelNetApi;
import com.calroria.pmp.stat.QuantityStatActivity;
import com.calroria.pmp.stat.StatActivity;
import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.core.network.CalroriaResponse;
import com.calroria.pms_lib.network.RetrofitCreator;
import com.calroria.testing.AppTest;

import org.junit.Test;

import io.reactivex.Observable;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The model, dashboard and labour APIs are answered by the server; the quantity screen. */
public class ModelCallsTest extends AppTest {

    /**
     * Blocks until the Observable emits. The response's message is the assertion text, so a
     * refused call reports the server's own message.
     */
    private static <T> T data(Observable<CalroriaResponse<T>> call) {
        CalroriaResponse<T> response = call.blockingFirst();
        assertEquals(response.getMessage(), "success", response.getCode());
        return response.getData();
    }

    @Test
    public void modelDashboardAndLaborApisAreAnsweredByTheServer() {
        signIn("zhangsan");
        Retrofit retrofit = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext());
        IModelNetApi models = retrofit.create(IModelNetApi.class);
        // Only the update's code is checked; reading the model back shows that state 2 was stored.
        data(models.updateModelState("model-5", 2));
        assertEquals(2, data(models.getModelInfo("model-5")).getState());
        Dashboard quota = data(retrofit.create(IDashboardNetApi.class).getDashboardQuota("org-1"));
        // The total output is a double, compared within 0.001.
        assertEquals(84000, quota.getTotalOutput(), 0.001);
        assertEquals("钢筋班组", data(retrofit.create(ILaborNetApi.class).getLaborTeamList("org-1")).get(0).getName());
    }

    @Test
    public void quantityScreenShowsAModelsQuantities() {
        MainActivity main = signIn("zhangsan");
        // StatActivity is started directly with structure-1's id rather than through the
        // structures tab.
        StatActivity stat = start(StatActivity.class, new Intent(main, StatActivity.class).putExtra("structureId", "structure-1"));
        RecyclerView table = stat.findViewById(R.id.list_stat);
        // The wait ends once all four component-type rows are laid out.
        waitFor("the statistics", () -> table.getChildCount() == 4);
        click(table.getChildAt(0));
        // Tapping the first row records an intent for the quantity screen, which is started from
        // it here.
        QuantityStatActivity screen = start(QuantityStatActivity.class, shadowOf(stat).getNextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.list_quantity_stat);
        waitFor("the quantities", () -> list.getChildCount() == 2);
        // Of the two quantity rows, the second is checked; numbers appear as Java prints a double,
        // as in 36000.0.
        View row = list.getChildAt(1);
        assertEquals("040302", text(row, R.id.code_quantity_stat_item));
        assertEquals("HRB400钢筋", text(row, R.id.name_quantity_stat_item));
        assertEquals("7.5", text(row, R.id.complete_quantity_stat_item));
        assertEquals("36000.0", text(row, R.id.output_quantity_stat_item));
    }

    /**
     * Reads the text of the TextView with that id inside the row; a missing view or one that is
     * not a TextView fails the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
