/*
 * Robolectric tests of the card registration form, reached from the start screen of region 0,
 * whose server registers cards. A save either finishes the form with a success toast or keeps it
 * open with a toast naming the problem. RestWebApi is called directly to check what the server
 * holds before and after.
 */
package com.evrotec.drivertraining;

import static com.evrotec.stub.StartApp.next;
import static com.evrotec.stub.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.evrotec.drivertraining.activity.RegisterActivity_;
import com.evrotec.drivertraining.activity.StartActivity_;
import com.evrotec.drivertraining.utility.RestWebApi;

import org.junit.Test;

public class RegisterTest extends AppTest {

    /**
     * Region 0 is used because only a registering server lets the register button open the form.
     */
    static RegisterActivity_ form() throws Exception {
        StartActivity_ start = startIn(0);
        click(start, R.id.btnRegister);
        return next(start, RegisterActivity_.class);
    }

    /** A card registered for a student then finds that student; the same card again is refused. */
    @Test
    public void registerQueryCard() throws Exception {
        RegisterActivity_ form = form();
        // Shows that the card is unknown before the save.
        assertNull(RestWebApi.getStudentInfoByCard("card1002"));
        fill(form, "card1002", "123456", "11000019920202002X", "李四");
        click(form, R.id.button12);
        waitToast("注册学员查询卡成功。");
        waitFor(form::isFinishing);
        // The new card now finds the student it was registered for.
        assertEquals("李四", RestWebApi.getStudentInfoByCard("card1002").getStudent_info().getNAME());

        form = form();
        // The same card in capitals is refused as already registered, so the check ignores letter
        // case.
        fill(form, "CARD1002", "123456", "11000019920202002X", "李四");
        click(form, R.id.button12);
        waitToast("此查询卡已经注册。");
        assertFalse(form.isFinishing());
    }

    /** Each empty field, in screen order, stops the save with its own message. */
    @Test
    public void emptyFieldsAreRefused() throws Exception {
        RegisterActivity_ form = form();
        String[] messages = {"请输入卡号！", "请输入密码！", "请输入身份证！", "请输入姓名！"};
        String[] values = {"c", "p", "s", "n"};
        // Each pass blanks one field and fills the others. For example, pass 2 blanks the ID
        // number and expects "请输入身份证！". clone keeps values unchanged between passes.
        for (int empty = 0; empty < 4; empty++) {
            String[] v = values.clone();
            v[empty] = "";
            fill(form, v[0], v[1], v[2], v[3]);
            click(form, R.id.button12);
            waitToast(messages[empty]);
        }
        // No pass reached a save, so the form is still open.
        assertFalse(form.isFinishing());
    }

    /**
     * The fields are filled in their on-screen order: card, password, ID number, name.
     */
    static void fill(RegisterActivity_ form, String card, String pass, String sfz, String name) {
        type(form, R.id.txtCardId, card);
        type(form, R.id.txtCardPass, pass);
        type(form, R.id.txtSfzNo, sfz);
        type(form, R.id.txtSfzName, name);
    }
}
