/*
 * Robolectric tests of a student's subject panels, the training record list opened from one, and
 * rating a coach from a record row. Helpers chain the flow: detail queries and waits, km2Records
 * opens the list and waits for its adapter, and row and rowText read labels in a fixed order. The
 * record list learns of a saved rating through a local broadcast named RatingCoachSuccess, which
 * it only receives while it is alive.
 */
package com.evrotec.drivertraining;

import static com.evrotec.stub.StartApp.next;
import static com.evrotec.stub.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.evrotec.drivertraining.activity.RatingCoachActivity_;
import com.evrotec.drivertraining.activity.StudentDetailActivity_v2_;
import com.evrotec.drivertraining.activity.StudyListActivity_;
import com.evrotec.drivertraining.control.KmDisplayLayout;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.evrotec.webapi.beans.fil_stdt_base_bean;
import com.evrotec.webapi.beans.ph_coach_rating;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RecordsTest extends AppTest {

    /**
     * Region 0 shows simulator minutes; region 1 folds them into the on-road column.
     */
    static StudentDetailActivity_v2_ detail(int region, String sfz) throws Exception {
        StudentDetailActivity_v2_ detail = QueryTest.detailBySfz(startIn(region), sfz);
        QueryTest.waitShown(detail);
        return detail;
    }

    /** KmDisplayLayout: the simulator column where ShowSim, minutes, km driven, record count, pass icons. */
    @Test
    public void subjectPanelsShowSimulatorColumn() throws Exception {
        StudentDetailActivity_v2_ detail = detail(0, "110000199001010000");
        KmDisplayLayout km1 = detail.findViewById(R.id.km1_layout), km2 = detail.findViewById(R.id.km2_layout);
        // The first subject's icon is in colour and the second one's is grey.
        assertEquals(R.drawable.k1, image(km1.findViewById(R.id.image_subject)));
        assertEquals(R.drawable.gray_k2, image(km2.findViewById(R.id.image_subject)));
        // The seven texts are theory required and done, simulator required and done, on-road
        // required and done, then minutes over km with the record count.
        assertEquals("12:00 2:00 0:00 0:00 0:00 0:00/0.0KM 1条", row(km1));
        assertEquals("2:00 0:00 4:00 1:00 16:00 3:35/3.8KM 3条", row(km2));
    }

    /** Without ShowSim the simulator minutes are folded into the on-road column. */
    @Test
    public void subjectPanelsFoldSimulatorIn() throws Exception {
        StudentDetailActivity_v2_ detail = detail(1, "110000199001010000");
        // The figures are the same as in region 0, with simulator and on-road added together:
        // required 4:00 + 16:00 = 20:00, done 1:00 + 3:35 = 4:35.
        assertEquals("2:00 0:00 / / 20:00 4:35/3.8KM 3条", row(detail.findViewById(R.id.km2_layout)));
    }

    static String row(KmDisplayLayout km) {
        return texts(km, R.id.txt_lilun_dagang, R.id.txt_lilun_user, R.id.txt_moni_dagang,
                R.id.txt_moni_user, R.id.txt_sc_dagang, R.id.txt_sc_user, R.id.txt_total);
    }

    /** A tap on the km2 panel of 张三's detail: the record screen, once its list is loaded. */
    static ActivityController<StudyListActivity_> km2Records(StudentDetailActivity_v2_ detail) throws Exception {
        ((KmDisplayLayout) detail.findViewById(R.id.km2_layout)).getChildAt(0).performClick();
        // Builds the record screen from the intent the detail started, and runs it through create,
        // start and resume.
        ActivityController<StudyListActivity_> records = Robolectric.buildActivity(StudyListActivity_.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        // The adapter is only set once the records have loaded.
        waitFor(() -> list(records.get()).getAdapter() != null);
        return records;
    }

    static ListView list(Activity records) {
        return records.findViewById(R.id.listview_studylist);
    }

    /** A subject's records, then a coach rated from a row, whose icon turns rated. */
    @Test
    public void trainingRecordsAndRateCoach() throws Exception {
        StudentDetailActivity_v2_ detail = detail(0, "110000199001010000");
        Activity records = km2Records(detail).get();
        ListView list = list(records);
        // The subject number of the tapped panel is shown in the title.
        assertEquals("学时明细--科目2", records.getTitle().toString());
        assertEquals(3, list.getCount());
        // getView with no recycled view builds fresh rows. Row 0 is a simulator record and row 1
        // is an on-road record that has already been rated.
        View sim = list.getAdapter().getView(0, null, list), rated = list.getAdapter().getView(1, null, list);
        assertEquals("科目2 模拟器01 里程:0.0公里 教练:刘教练 学时:1:00", rowText(sim));
        assertEquals("科目2 京A1234学 里程:1.5公里 教练:陈教练 学时:2:05", rowText(rated));
        // The pass icon is unchecked for the simulator row and checked for the on-road row.
        assertEquals(R.drawable.uncheck, image(sim.findViewById(R.id.image_pass)));
        assertEquals(R.drawable.check, image(rated.findViewById(R.id.image_pass)));
        assertEquals(R.drawable.ic_commented, image(rated.findViewById(R.id.btnRate)));
        ImageView rate = sim.findViewById(R.id.btnRate);
        // This rate icon belongs to the unrated row and is the view watched after the save.
        assertEquals(R.drawable.ic_comment, image(rate));

        rate.performClick();
        RatingCoachActivity_ rating = next(records, RatingCoachActivity_.class);
        // An empty coach name means the coach data has not yet loaded.
        waitFor(() -> text(rating, R.id.txtCoachName).length() > 0);
        assertEquals("姓名：刘教练 性别：男 类型：理论,实操 车型：C1", texts(rating.findViewById(android.R.id.content),
                R.id.txtCoachName, R.id.txtCoachSex, R.id.txtCoachType, R.id.txtCarModel));
        ((RatingBar) rating.findViewById(R.id.ratingBar1)).setRating(5);
        type(rating, R.id.txt_comment, "很耐心");
        // The save button; on success the rating screen finishes and returns the record id.
        click(rating, R.id.button10);
        waitFor(rating::isFinishing);
        assertEquals("9002", shadowOf(rating).getResultIntent().getStringExtra("data_id"));
        // The list row's icon turns rated without the list being reloaded.
        assertEquals(R.drawable.ic_commented, image(rate));
        // Reads the saved rating back from the server to check the stars and the comment.
        ph_coach_rating saved = RestWebApi.getRating("9002");
        assertEquals(5f, saved.getRATING1(), 0);
        assertEquals("很耐心", saved.getUSER_COMMENT());
    }

    /** A save the server refuses leaves the row unrated; closing the list releases its rate receiver. */
    @Test
    public void unsavedRatingLeavesRowUnrated() throws Exception {
        StudentDetailActivity_v2_ detail = detail(0, "110000199001010000");
        ActivityController<StudyListActivity_> records = km2Records(detail);
        ListView list = list(records.get());
        // Row 2 is another unrated record.
        ImageView rate = list.getAdapter().getView(2, null, list).findViewById(R.id.btnRate);
        rate.performClick();
        RatingCoachActivity_ rating = next(records.get(), RatingCoachActivity_.class);
        waitFor(() -> text(rating, R.id.txtCoachName).length() > 0);
        set(RestWebApi.class, "Token", "expired");
        // The server refuses the expired token, so its error text appears as a toast and the
        // screen stays open.
        click(rating, R.id.button10);
        waitToast("未登录或登录已过期，请重新登录。");
        assertFalse(rating.isFinishing());
        assertEquals(R.drawable.ic_comment, image(rate));

        rating.finish();
        // Takes the record screen through its whole shutdown, so its broadcast receiver is
        // released.
        records.pause().stop().destroy();
        LocalBroadcastManager.getInstance(detail).sendBroadcast(new Intent("RatingCoachSuccess"));
        // Delivers the broadcast sent by hand; an unchanged icon afterwards shows that no receiver
        // was left to act on it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_comment, image(rate));
    }

    /**
     * Reads subject, plate, mileage, coach and study time in that order.
     */
    static String rowText(View row) {
        return texts(row, R.id.txt_km, R.id.txt_carpzh, R.id.txt_miles, R.id.txt_coach, R.id.txt_study_time);
    }

    /** An earlier rating is shown; a student with no records gets the message. */
    @Test
    public void earlierRatingAndNoRecords() throws Exception {
        StudentDetailActivity_v2_ detail = detail(0, "110000199001010000");
        Activity records = km2Records(detail).get();
        ListView list = list(records);
        // Row 1 was rated before, so the rating screen opens filled in with that rating.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnRate).performClick();
        RatingCoachActivity_ rating = next(records, RatingCoachActivity_.class);
        // Waits on the comment because it is the field that carries the earlier rating.
        waitFor(() -> text(rating, R.id.txt_comment).length() > 0);
        assertEquals("教得认真", text(rating, R.id.txt_comment));
        assertEquals(4f, ((RatingBar) rating.findViewById(R.id.ratingBar1)).getRating(), 0);
        assertEquals("类型：实操", text(rating, R.id.txtCoachType));

        detail = detail(0, "11000019920202002X");
        ((KmDisplayLayout) detail.findViewById(R.id.km1_layout)).getChildAt(0).performClick();
        assertNotNull(next(detail, StudyListActivity_.class));
        // The record screen still opens for a student with no records, and shows a toast instead
        // of rows.
        waitToast("此学员没有查询到学时。");
    }

    @Test
    public void isPassComparesSubjectWithStatus() {
        fil_stdt_base_bean student = new fil_stdt_base_bean();
        assertFalse(student.isPass("km1"));
        student.setCUR_TFC_STATUS("km2");
        // A student with no status passes nothing. With status km2, km1 and km2 pass, while km3
        // and an empty subject do not.
        assertTrue(student.isPass("km1") && student.isPass("km2") && !student.isPass("km3") && !student.isPass(""));
    }
}
