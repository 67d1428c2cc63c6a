/*
 * onCreateView() captures the host activity as context, inflates the layout and finds the list,
 * then calls setupList(). setupList() registers a ProfileReceiver for avatar-upload and
 * photo-download broadcasts, loads the profile, builds a ProfileAdapter in edit mode and attaches
 * the click and refresh listeners. The package-private fields context, listView, adapter,
 * profileModel and pickerState are read and written by the helper classes in this package. The
 * receiver registered in setupList() is unregistered in onDestroy().
 */
package com.lanvotra.paomo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.ResponseHandlerInterface;
import com.charon.pulltorefreshlistview.PullToRefreshListView;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.adapter.ProfileAdapter;
import com.lanvotra.paomo.api.SchoolRecord;
import com.lanvotra.paomo.api.UserProfile;

/**
 * Shows and edits the current user's profile in a pull-to-refresh list. Editor screens report back
 * through onActivityResult(). Each accepted change updates the local model, redraws the list, then
 * sends the change to the server.
 */
public class ProfileFragment extends Fragment {
    private ProfileCallback callback;

    /**
     * Set to the host activity in onCreateView(). Receiver registration uses it, and so do
     * ProfileSaveHandler's toasts.
     */
    Context context;
    /**
     * ProfileLoadHandler and ProfileRefreshTask end the refresh indicator through this field.
     */
    PullToRefreshListView listView;

    private View rootView;
    ProfileAdapter adapter;
    private ProfileReceiver receiver;
    /**
     * Replaced by a new UserProfile on every loadProfile() call, so helpers always write to the
     * most recent object.
     */
    UserProfile profileModel;

    private String param1;
    private String param2;

    private final int modeDefault = 0;
    /**
     * Only modeEdit is passed to ProfileAdapter.
     */
    private final int modeEdit = 1;

    /**
     * Starts at 0. BirthdayPickerDialog sets it back to 0 from 1 when one of its buttons is
     * clicked.
     */
    int pickerState = 0;

    /**
     * Needs rootView to be inflated already. It must run before setupList(), which uses listView.
     */
    private void findViews()
    {
        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.data_listView);
    }

    private void setupList()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.paomo.action.AVATAR_UPLOAD_BROADCAST_MSG");
        filter.addAction("app.paomo.action.PHOTO_DOWNLOAD_BROADCAST_MSG");
        this.receiver = new ProfileReceiver(this);
        // Registered on the activity context and undone in onDestroy(). Both calls must use the
        // same context.
        this.context.registerReceiver(receiver, filter);
        // Must run before the adapter is built, because it assigns the profileModel the adapter
        // receives. On first creation profileModel is null until this call.
        loadProfile();
        this.adapter = new ProfileAdapter(this.context, this.profileModel, this.listView, modeEdit);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProfileMenuClickListener(this));
        listView.setOnRefreshListener(new ProfileRefreshListener(this));
    }

    public void loadProfile()
    {
        try
        {
            // Each call swaps in a new model. The adapter keeps its old object until
            // ProfileLoadHandler's success path calls setProfile.
            this.profileModel = new UserProfile();
            this.profileModel.initEntries();
            // The user id comes from preferences and is 0 when "userId" has never been stored.
            this.profileModel.fetchProfile(Paomo.preferences.getInt("userId", 0), createLoadHandler());
        }
        catch (Exception e)
        {

        }
    }

    public ResponseHandlerInterface createLoadHandler()
    {
        // Each call builds a new handler bound to this fragment.
        return new ProfileLoadHandler(this);
    }

    public ResponseHandlerInterface createSaveHandler()
    {
        return new ProfileSaveHandler(this);
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.context = this.getActivity();
        rootView = inflater.inflate(R.layout.fragment_data, container, false);
        findViews();
        setupList();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        System.out.println("requestCode:" + requestCode);
        System.out.println("resultCode:" + resultCode);
        // Request codes: 100 name, 101 current region, 102 hometown, 201 school record, 301 height,
        // 401 texts. Any unlisted request or result code leaves the profile untouched.
        if(requestCode == 100)
        {
            // Each accepted branch below follows the same order: update the model, redraw the
            // list, then send the request. The local change stays whatever the server answers;
            // ProfileSaveHandler only shows a toast.
            if (resultCode == 1000) {
                String name = data.getStringExtra("name");
                // An unchanged name skips both the redraw and the request.
                if(!name.equals(this.profileModel.getName()))
                {
                    this.profileModel.setName(name);
                    this.adapter.setProfile(this.profileModel);
                    this.adapter.notifyDataSetChanged();
                    this.profileModel.updateNickname(Paomo.preferences.getInt("userId", 0), name, this.createSaveHandler());
                }
            }
        }
        else if(requestCode == 101)
        {
            if (resultCode == 1001)
            {
                // A missing id extra falls back to 0, and that 0 is both stored and sent.
                this.profileModel.setCurrentRegion(data.getIntExtra("provinceId", 0),
                        data.getStringExtra("provinceName"),
                        data.getIntExtra("cityId", 0),
                        data.getStringExtra("cityName"));
                this.adapter.setProfile(this.profileModel);
                this.adapter.notifyDataSetChanged();
                // Argument 1 marks this as the current-region update. The hometown update below
                // sends 2.
                this.profileModel.updateCity(Paomo.preferences.getInt("userId", 0), 1, data.getIntExtra("provinceId", 0), data.getIntExtra("cityId", 0), this.createSaveHandler());
            }
        }
        else if(requestCode == 102)
        {
            if (resultCode == 1001)
            {
                // Same steps as the current-region branch, but with hometown setters and type 2.
                this.profileModel.setHometown(data.getIntExtra("provinceId", 0),
                        data.getStringExtra("provinceName"),
                        data.getIntExtra("cityId", 0),
                        data.getStringExtra("cityName"));
                this.adapter.setProfile(this.profileModel);
                this.adapter.notifyDataSetChanged();
                this.profileModel.updateCity(Paomo.preferences.getInt("userId", 0), 2, data.getIntExtra("provinceId", 0), data.getIntExtra("cityId", 0), this.createSaveHandler());
            }
        }
        else if(requestCode == 201)
        {
            // The result code picks the level: 1001, 1002 and 1003 map to the type numbers 1, 2
            // and 3 passed to updateSchool.
            if(resultCode == 1001) //高中
            {
                // The editor is expected to put a SchoolRecord under "school". A missing extra
                // gives null, and the field reads then fail.
                SchoolRecord school = (SchoolRecord)data.getSerializableExtra("school");
                this.profileModel.setHighSchool(school.schoolId, school.schoolName, school.startYear, school.endYear);
                this.adapter.setProfile(this.profileModel);
                this.adapter.notifyDataSetChanged();
                this.profileModel.updateSchool(Paomo.preferences.getInt("userId", 0), 1, school.schoolId, school.startYear, school.endYear, this.createSaveHandler());
            }
            else if(resultCode == 1002)
            {
                SchoolRecord company = (SchoolRecord)data.getSerializableExtra("school");
                this.profileModel.setCollegeSchool(company.schoolId, company.schoolName, company.startYear, company.endYear);
                this.adapter.setProfile(this.profileModel);
                this.adapter.notifyDataSetChanged();
                this.profileModel.updateSchool(Paomo.preferences.getInt("userId", 0), 2, company.schoolId, company.startYear, company.endYear, this.createSaveHandler());
            }
            else if(resultCode == 1003)
            {
                SchoolRecord master = (SchoolRecord)data.getSerializableExtra("school");
                this.profileModel.setMasterSchool(master.schoolId, master.schoolName, master.startYear, master.endYear);
                this.adapter.setProfile(this.profileModel);
                this.adapter.notifyDataSetChanged();
                this.profileModel.updateSchool(Paomo.preferences.getInt("userId", 0), 3, master.schoolId, master.startYear, master.endYear, this.createSaveHandler());
            }
        }
        else if(requestCode == 301)
        {
            if(resultCode == 1000)
            {
                // A missing height extra gives 0, which is stored and sent.
                int height = data.getIntExtra("height", 0);
                this.profileModel.setHeight(height);
                this.adapter.setProfile(this.profileModel);
                this.adapter.notifyDataSetChanged();
                this.profileModel.updateHeight(Paomo.preferences.getInt("userId", 0), height, this.createSaveHandler());
            }
        }
        else if(requestCode == 401)
        {
            // 1001 carries the description and 1002 the request text. Each is skipped when it
            // equals the current value.
            if (resultCode == 1001)
            {
                String describe = data.getStringExtra("describe");
                if(!describe.equals(this.profileModel.getDescription()))
                {
                    this.profileModel.setDescription(describe);
                    this.adapter.setProfile(this.profileModel);
                    this.adapter.notifyDataSetChanged();
                    this.profileModel.updateDescription(Paomo.preferences.getInt("userId", 0), describe, this.createSaveHandler());
                }
            }
            else if (resultCode == 1002)
            {
                String expect = data.getStringExtra("expect");
                if(!expect.equals(this.profileModel.getRequest()))
                {
                    this.profileModel.setRequest(expect);
                    this.adapter.setProfile(this.profileModel);
                    this.adapter.notifyDataSetChanged();
                    this.profileModel.updateRequest(Paomo.preferences.getInt("userId", 0), expect, this.createSaveHandler());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without a bundle, param1 and param2 stay null.
        if(this.getArguments() != null)
        {
            this.param1 = this.getArguments().getString("param1");
            this.param2 = this.getArguments().getString("param2");
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in setupList(). The context was captured in onCreateView().
        this.context.unregisterReceiver(this.receiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

}
