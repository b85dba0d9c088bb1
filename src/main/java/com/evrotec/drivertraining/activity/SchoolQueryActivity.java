/*
 * Searches schools by the typed name and lets the user pick one from the results. The search
 * button runs `retriveUnits` in the background, which calls `RestWebApi.getUnits` and passes the
 * array to `displaySchoolList` on the UI thread. Each row shows the unit name and keeps its id as
 * a hidden map value. Tapping a row returns `RESULT_OK` and finishes.
 */
package com.evrotec.drivertraining.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.evrotec.webapi.beans.sys_unit_bean;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_school_query)
public class SchoolQueryActivity extends BaseActivity {
    @ViewById(R.id.txt_schoolname)
    TextView txt_schoolname;
    @ViewById(R.id.school_listview)
    ListView list;

    @AfterViews
    void onLoad()
    {
    }

    @Click(R.id.button13)
    public void query_click(View v)
    {
        retriveUnits();
    }

    @Background
    void retriveUnits()
    {
        try {
            showProgress();
            // The local `list` here is the result array and hides the `ListView` field of the same
            // name inside this method.
            sys_unit_bean[] list=RestWebApi.getUnits(txt_schoolname.getText().toString());
            displaySchoolList(list);

        }catch(Exception ex)
        {
            // The trace is printed here, and `Error` prints it again before showing the message.
            ex.printStackTrace();
            Error(ex);
        }
        finally {
            hideProgress();
        }
    }

    @UiThread
    void displaySchoolList(final sys_unit_bean[] unit_list)
    {
        // Each row map holds the display name under "ItemTitle" and the unit id as a string under
        // "ItemValue".
        ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
        // Expects a non-null array; an empty array produces an empty list.
        for(sys_unit_bean unit:unit_list)
        {
            HashMap<String,String> map=new HashMap<String, String>();
            map.put("ItemTitle",unit.getNAME());
            map.put("ItemValue",unit.getID().toString());
            datalist.add(map);
        }
        // Only the title is bound, to `text1` of the single-line platform row layout.
        String []view_columns={"ItemTitle"};
        int []view_ids={android.R.id.text1};
        ListAdapter adapter=new SimpleAdapter(list.getContext(),datalist,android.R.layout.simple_list_item_1,view_columns,view_ids);
        list.setAdapter(adapter);

        // Each search installs a new listener that closes over that search's `unit_list`.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // `getItemAtPosition` returns the `HashMap` built above for that row.
                HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
                String school_id=item.get("ItemValue");
                for(sys_unit_bean unit:unit_list)
                {
                    if(unit.getID().toString().equals(school_id))
                    {
                    }
                }
                // The result carries no extras.
                setResult(RESULT_OK);
                finish();
            }
        });

    }
}
