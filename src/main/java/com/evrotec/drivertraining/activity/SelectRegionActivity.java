/*
 * Lists the configured servers and lets the user choose the current one. Each row shows the server
 * name and note, and disabled servers get a suffix in the title. Tapping a disabled server only
 * shows a toast. Tapping an enabled one stores it through `AppSetting.setCurrentServer`, returns
 * `RESULT_OK` and finishes. The list is built in `@AfterViews` because the `ListView` must already
 * be bound.
 */
package com.evrotec.drivertraining.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.utility.AppServer;
import com.evrotec.drivertraining.utility.AppSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_region)
public class SelectRegionActivity extends BaseActivity {
    @ViewById(R.id.region_listview)
    ListView list;
    @AfterViews
    void displayRegionList()
    {
        ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
        // Declared final so the click listener can search the same list later.
        final List<AppServer> all_servers=AppSetting.getServers();
        for(int i=0;i<all_servers.size();i++)
        {
            HashMap<String,String> map=new HashMap<String, String>();
            String server_name=all_servers.get(i).get_ServerName();
            // The suffix only marks the row visually; the click handler decides availability from
            // the separate "IsEnable" flag.
            if(!all_servers.get(i).is_enabled()) server_name+="(不可用)";
            map.put("ItemTitle",server_name);
            map.put("Note",all_servers.get(i).get_Note());
            map.put("ItemValue",all_servers.get(i).get_ServerId());
            // Stored as the text "true" or "false" because the row maps hold only strings.
            map.put("IsEnable",all_servers.get(i).is_enabled()?"true":"false");
            datalist.add(map);
        }
        String []view_columns={"ItemTitle","Note"};
        ListAdapter adapter=new SimpleAdapter(list.getContext(),datalist,android.R.layout.simple_list_item_2,view_columns,new int[]{android.R.id.text1,android.R.id.text2});
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
                String region_code=item.get("ItemValue");
                String is_enable=item.get("IsEnable");
                if("false".equals(is_enable))
                {
                    ToastUtils.Message("当前服务器维护中，暂时不可用。");
                }else {
                    // Every server whose id matches is stored, so with duplicate ids the last
                    // match wins.
                    for (AppServer server : all_servers) {
                        if (server.get_ServerId().equals(region_code)) {
                            AppSetting.setCurrentServer(server);
                        }
                    }
                    // This is the class's own no-argument `@UiThread` method: it sets the result
                    // and finishes rather than opening a screen.
                    startActivity();
                }
            }
        });
    }

    @UiThread
    void startActivity()
    {
        setResult(RESULT_OK);
        finish();
    }
}
