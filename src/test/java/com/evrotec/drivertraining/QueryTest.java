/*
 * Robolectric tests of the student query screens, each starting from the start screen with a
 * region chosen through startIn. A test moves between screens by clicking, typing and calling
 * next, which returns the activity that was started. Data arrives on background work, so waitFor
 * and waitToast poll for the visible result before anything is asserted. Region 0 is one whose
 * server registers cards; region 1 does not.
 */
package com.evrotec.drivertraining;

import static com.evrotec.stub.StartApp.next;
import static com.evrotec.stub.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrotec.drivertraining.activity.SchoolQueryActivity_;
import com.evrotec.drivertraining.activity.StartActivity_;
import com.evrotec.drivertraining.activity.StduentQueryActivity_;
import com.evrotec.drivertraining.activity.StudentDetailActivity_v2_;
import com.evrotec.drivertraining.utility.AppSetting;
import com.evrotec.stub.StartApp;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class QueryTest extends AppTest {

    /**
     * Submits an ID number on the query screen and returns the detail activity it starts. This
     * does not wait for the data to load, so callers follow it with waitShown.
     */
    static StudentDetailActivity_v2_ detailBySfz(StartActivity_ start, String sfz) throws Exception {
        click(start, R.id.btnQuery);
        StduentQueryActivity_ query = next(start, StduentQueryActivity_.class);
        type(query, R.id.txt_cardno, sfz);
        click(query, R.id.btnQuery);
        return next(query, StudentDetailActivity_v2_.class);
    }

    static void waitShown(StudentDetailActivity_v2_ detail) throws Exception {
        // The name label stays empty until the student's data has arrived, so a non-empty name
        // marks the end of loading.
        waitFor(() -> text(detail, R.id.txtName).length() > 0);
    }

    /** The ID number query: empty field refused, the register panel only where the server registers. */
    @Test
    public void queryByIdNumber() throws Exception {
        StartActivity_ start = startIn(1);
        click(start, R.id.btnQuery);
        StduentQueryActivity_ query = next(start, StduentQueryActivity_.class);
        // Region 1's server does not register cards, so the register panel is hidden.
        assertEquals(View.GONE, query.findViewById(R.id.card_reg_panel).getVisibility());
        click(query, R.id.btnQuery);
        // An empty field only shows a toast and starts nothing, so the next started activity
        // checked below comes from the filled-in query.
        waitToast("请输入身份证号码查询！");
        type(query, R.id.txt_cardno, "110000199001010000");
        click(query, R.id.btnQuery);
        assertEquals("110000199001010000", shadowOf(query).getNextStartedActivity().getStringExtra("sfz_id"));

        start = startIn(0);
        click(start, R.id.btnQuery);
        query = next(start, StduentQueryActivity_.class);
        // Region 0 registers cards, so the same panel is visible there.
        assertEquals(View.VISIBLE, query.findViewById(R.id.card_reg_panel).getVisibility());
    }

    /** The detail on Wi-Fi, with panels; the student kept as the last query across a restart; an unknown student. */
    @Test
    public void studentDetailAndLastQuery() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one, so the detail loads the photo by itself
        // without waiting for a tap.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StartActivity_ start = startIn(0);
        StudentDetailActivity_v2_ detail = detailBySfz(start, "110000199001010000");
        waitShown(detail);
        // Two-character labels carry two full-width spaces and 身份证 carries one, so each label
        // fills four character widths like 进校日期.
        assertEquals("　　姓名:张三", text(detail, R.id.txtName));
        assertEquals("　　性别:男", text(detail, R.id.txtSex));
        assertEquals("　　车型:C1", text(detail, R.id.txtCarModel));
        assertEquals("　身份证:110000199001010000", text(detail, R.id.txtSfzh));
        assertEquals("进校日期:2026-03-01", text(detail, R.id.txtInDate));
        assertEquals("当前进度:已完成科目一", text(detail, R.id.txtCurrentKm));
        ImageView photo = detail.findViewById(R.id.imgPhoto);
        // Any drawable other than the placeholder means the photo was loaded.
        waitFor(() -> image(photo) != R.drawable.photo_placeholder);
        assertEquals("张三", AppSetting.getStudent_name());

        // newProcess clears only static fields, so the remembered student must come from storage
        // that outlives them.
        newProcess(); // restart: the last student is remembered
        start = StartApp.launch();
        assertEquals("上次查询:张三", text(start, R.id.btnLastQuery));
        click(start, R.id.btnLastQuery);
        // The button opens the detail by the student's id rather than by ID number.
        assertEquals("1001", shadowOf(start).getNextStartedActivity().getStringExtra("stdt_id"));

        start = startIn(0);
        detailBySfz(start, "110000000000000000");
        // An ID number the server does not know ends in a toast.
        waitToast("此学员不存在。");
    }

    /** The photo off Wi-Fi loads on a tap; progress text of a student in subject one. */
    @Test
    public void photoOffWifiLoadsOnTap() throws Exception {
        StudentDetailActivity_v2_ detail = detailBySfz(startIn(0), "11000019920202002x");
        waitShown(detail);
        assertEquals("当前进度:科目一学习中", text(detail, R.id.txtCurrentKm));
        ImageView photo = detail.findViewById(R.id.imgPhoto);
        // Gives any automatic photo load time to finish and to be posted to the main thread. The
        // placeholder check that follows then shows that none ran.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.photo_placeholder, image(photo));
        photo.performClick();
        waitFor(() -> image(photo) != R.drawable.photo_placeholder);
    }

    /** The scanner's result opens the detail by card. */
    @Test
    public void scanQueryCard() throws Exception {
        StartActivity_ start = startIn(0);
        click(start, R.id.btnScan);
        CaptureActivity scanner = next(start, CaptureActivity.class);
        // The scanner screen takes the code as typed text; the confirm button returns it as the
        // scan result.
        type(scanner, android.R.id.edit, "card1003");
        click(scanner, android.R.id.button1);
        // Delivers the scanner's result to the start screen under request code 10, which opens the
        // detail by card.
        StartApp.returnTo(start, 10, scanner);
        StudentDetailActivity_v2_ detail = next(start, StudentDetailActivity_v2_.class);
        assertEquals("card1003", detail.getIntent().getStringExtra("card_id"));
        waitShown(detail);
        assertEquals("　　姓名:王五", text(detail, R.id.txtName));
    }

    /** The start screen's school search lists matching names; a tap returns to the start screen. */
    @Test
    public void searchSchools() throws Exception {
        StartActivity_ start = startIn(0);
        click(start, R.id.btnSchool);
        SchoolQueryActivity_ schools = next(start, SchoolQueryActivity_.class);
        type(schools, R.id.txt_schoolname, "安");
        click(schools, R.id.button13);
        ListView list = schools.findViewById(R.id.school_listview);
        waitFor(() -> list.getAdapter() != null);
        // The search for "安" matches two school names. Each row is a map whose ItemTitle holds the
        // name.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("平安驾校", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("ItemTitle"));
        StartApp.tapRow(list, 1);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(schools).getResultCode());
        // The selection goes back to the start screen under request code 3.
        StartApp.returnTo(start, 3, schools);
    }

    /** The start screen's refusals: no available server, or one that does not register; no last student. */
    @Test
    public void startScreenRefusals() throws Exception {
        // No region has been chosen yet, so there is no current server and all four buttons refuse
        // with the same toast.
        StartActivity_ start = StartApp.launch();
        for (int id : new int[] {R.id.btnQuery, R.id.btnScan, R.id.btnSchool, R.id.btnRegister}) {
            click(start, id);
            waitToast("当前服务器不可用或维护中，无法查询。");
        }
        click(start, R.id.btnLastQuery);
        waitToast("没有上次查询的学员。");
        start = startIn(1);
        click(start, R.id.btnRegister);
        waitToast("当前服务器不能注册学时卡。");
        // Region 1 has a server but does not register, so nothing is started and the query button
        // stays usable.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.findViewById(R.id.btnQuery).isEnabled());
    }
}
