/*
 * Registers a student query card from four inputs. The click handler checks the card number,
 * password, ID number and name in that order, and stops with a toast at the first empty one. It
 * then builds a `user_card_register`, closes the soft keyboard and posts the record in the
 * background. On success the screen toasts, returns `RESULT_OK` and finishes; on failure `Error`
 * shows the message and the form stays open.
 */
package com.evrotec.drivertraining.activity;

import android.view.View;
import android.widget.EditText;

import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.evrotec.webapi.beans.user_card_register;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewById(R.id.txtCardId)
    EditText txtCardId;
    @ViewById(R.id.txtCardPass)
    EditText txtCardPass;
    @ViewById(R.id.txtSfzNo)
    EditText txtSfzNo;
    @ViewById(R.id.txtSfzName)
    EditText txtSfzName;

    @AfterViews
    void onLoad(){
    }

    @Click(R.id.button12)
    public void save_register_click(View v)
    {
        String cardno=txtCardId.getText().toString();
        if(StringUtils.isEmpty(cardno)){
            ToastUtils.Message("请输入卡号！" );
            return;
        }

        String pass=txtCardPass.getText().toString();
        if(StringUtils.isEmpty(pass)){
            ToastUtils.Message("请输入密码！" );
            return;
        }

        String sfz=txtSfzNo.getText().toString();
        if(StringUtils.isEmpty(sfz)){
            ToastUtils.Message("请输入身份证！" );
            return;
        }

        String name=txtSfzName.getText().toString();
        if(StringUtils.isEmpty(name)){
            ToastUtils.Message("请输入姓名！" );
            return;
        }

        user_card_register register=new user_card_register();

        register.setCard_id(cardno);
        register.setSfz_no(sfz);
        register.setName(name);
        register.setPassword(pass);

        // Uses the clicked view to hide the keyboard so it does not cover the progress spinner or
        // toasts.
        AndroidHelper.CloseInputMethod(v);
        saveRegister(register);

    }

    @Background
    void saveRegister(user_card_register obj)
    {
        try{
            // The spinner is removed in `finally`, whether or not the request succeeds.
            showProgress();
            RestWebApi.saveRegister(obj);
            // Runs only if `saveRegister` did not throw, so the screen closes only after a
            // successful save.
            endActivity();
        }catch(Exception ex)
        {
            Error(ex);
        }
        finally {
            hideProgress();
        }
    }

    @UiThread
    void endActivity()
    {
        ToastUtils.Message("注册学员查询卡成功。");
        // The result carries no data; callers learn only that registration succeeded.
        setResult(RESULT_OK);
        finish();
    }
}
