/*
 * Shows the user's schools and colleges in a RecyclerView and sends removals of the entries the
 * adapter has marked as deleted. On resume the fragment registers for sticky EventBus events and
 * posts a Message with what 13. A GetSettingsResponse then arrives on the main thread and rebuilds
 * mDataList in place; the adapter holds that same list. Saving turns the adapter's deleted entries
 * into RemoveInstitution items, posts them in a Message with what 77 and clears the deleted list.
 * A RemoveInstitutionResponse shows a toast, and the add field opens another fragment through the
 * host FeedActivity.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter.EducationAdapterR;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter.EducationInst;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter.EducationItemBase;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.educationAdapter.EducationText;
import ua.com.weltalia.hi.network.json_protocol.education_places.RemoveInstitution;
import ua.com.weltalia.hi.network.json_protocol.education_places.RemoveInstitutionProtocol;
import ua.com.weltalia.hi.network.json_protocol.settings.GetSettingProtocol;

@EFragment(R.layout.fragment_user_education_places)
public class UserEducationPlacesFragment extends Fragment {

    @ViewById(R.id.placesList)
    RecyclerView placesList;

    @ViewById(R.id.addUniButton)
    EditText addUniButton;
    @ViewById(R.id.saveUniButton)
    Button saveButton;

    EducationAdapterR educationAdapter;

    List<EducationItemBase> mDataList;

    @Click(R.id.addUniButton)
    void addUniClick(View v) {

        // The cast requires the host activity to be a FeedActivity; any other host throws
        // ClassCastException here.
        final AddInstitutionFragment addInstitutionFragment =
                AddInstitutionFragment_.builder().build();
        ((FeedActivity) getActivity()).replace(addInstitutionFragment);

        // The action bar is hidden 250 ms later on the main thread, after replace has returned, if
        // the form is still shown then; the form gives it back when it is left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addInstitutionFragment.isResumed()) getActivity().getActionBar().hide();
            }
        }, 250);

    }

    @Click(R.id.saveUniButton)
    void saveUniClick(View v) {
        // Both conversion and posting read getDeletedList before the clear below, so reversing the
        // order would send an empty array.
        List<RemoveInstitution> educationInstList = getDeleted();
        sendRemoveInstitutionsRequest(educationInstList);
        educationAdapter.getDeletedList().clear();
    }


    List<RemoveInstitution> getDeleted(){
        List<RemoveInstitution> educationInstList = new ArrayList<>();
        List<EducationInst> deleted = educationAdapter.getDeletedList();
        for (EducationInst itemBase: deleted) {
            // Each deleted entry keeps its type string ("school" or "college", as set in
            // setListData), so the removal can tell the two groups apart.
            educationInstList.add(new RemoveInstitution(Long.valueOf(itemBase.getId()),
                    itemBase.getInstitutionType()));
        }
        return educationInstList;
    }

    void sendRemoveInstitutionsRequest(List<RemoveInstitution> list) {

        Bundle b = new Bundle();
        // The array is sized to the list, so toArray fills it in place; an empty list still posts
        // a Message carrying an empty array.
        RemoveInstitution[] temp = new RemoveInstitution[list.size()];
        list.toArray(temp);
        b.putParcelableArray("removeInstitutions", temp);

        Message m = Message.obtain();
        m.what = 77;
        m.setData(b);
        EventBus.getDefault().post(m);

    }

    @AfterViews
    void initAdapter() {
        // mDataList is the list the adapter draws from; setListData changes it in place, so
        // assigning a new list later would leave the adapter showing the old one.
        mDataList = new ArrayList<>();
        placesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        educationAdapter = new EducationAdapterR(getActivity(), mDataList);
        placesList.setAdapter(educationAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // registerSticky also delivers the latest sticky event of each handled type at once, so a
        // settings response posted earlier fills the list before any new one arrives.
        EventBus.getDefault().registerSticky(this);
        Message m = Message.obtain();
        m.what = 13;
        EventBus.getDefault().post(m);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here, paired with the register in onResume, keeps events that arrive while
        // paused away from the views.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GetSettingProtocol.GetSettingsResponse response) {
        setListData(response);
    }

    public void onEventMainThread(RemoveInstitutionProtocol.RemoveInstitutionResponse response) {

        Toast.makeText(getActivity(), getString(R.string.changesSaved), Toast.LENGTH_SHORT).show();
    }

    private void setListData(GetSettingProtocol.GetSettingsResponse response) {

        // Example: two schools and one college give five rows: the schools header, two school
        // rows, the college header and one college row. A null array leaves only its header.
        mDataList.clear();
        mDataList.add(new EducationText(getActivity().getString(R.string.mySchools)));
        mDataList.addAll(convertToSafe(response.content.schools,
                "school"));
        mDataList.add(new EducationText(getActivity().getString(R.string.myUni)));
        mDataList.addAll(convertToSafe(response.content.colleges,
                "college"));

        educationAdapter.notifyDataSetChanged();

    }

    /**
     * Null input gives an empty list, so a response without schools or colleges adds no rows and
     * does not throw.
     */
    private List<EducationItemBase> convertToSafe(EducationalPlace[] places, String type) {
        List<EducationItemBase> list = new ArrayList<>();
        if (places != null) {
            for (EducationalPlace place : places) {
                list.add(new EducationInst(place, type));
            }
        }
        return list;
    }
}
