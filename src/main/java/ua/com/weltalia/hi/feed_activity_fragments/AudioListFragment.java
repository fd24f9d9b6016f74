/*
 * List of audios for the user or public named in the arguments. Each onResume registers on the
 * EventBus and posts a code-16 request. The GetAudiosResponse builds a new AudiosAdapter, applies
 * the current filter text and attaches the adapter. Typing in the filter field narrows that
 * adapter in place once it exists.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.audio_adapters.AudiosAdapter;
import ua.com.weltalia.hi.network.json_protocol.audios.GetAudiosProtocol;
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;

/**
 * The audios of the "user_id" argument (a user or a public, as "type" says), filtered by the text
 * typed above the list.
 */
@EFragment(R.layout.fragment_my_audio)
public class AudioListFragment extends Fragment {

    @ViewById(R.id.audio_filter_edit_text)
    EditText filter;

    @ViewById(R.id.audios_list_recycler_view)
    RecyclerView audiosRecyclerView;

    /**
     * Null until the first response, and the text watcher skips filtering until then.
     */
    private AudiosAdapter audiosAdapter;

    @AfterViews
    void init() {
        audiosRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the list arrives still takes effect, because the response
                // handler reads the field.
                if (audiosAdapter != null) {
                    audiosAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reply is posted plain, so registration comes before the request.
        EventBus.getDefault().register(this);
        Bundle data = new Bundle();
        // Needs arguments holding "user_id" and "type", and throws if there are no arguments at
        // all. A missing user_id gives 0.
        data.putLong(GetAudiosProtocol.USER_ID, getArguments().getLong("user_id"));
        data.putSerializable(GetAudiosProtocol.TYPE, getArguments().getSerializable("type"));
        Message message = Message.obtain();
        message.setData(data);
        message.what = 16;
        // Runs on every resume, so coming back to the page reloads the list.
        EventBus.getDefault().post(message);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GetAudiosProtocol.GetAudiosResponse response) {
        audiosAdapter = new AudiosAdapter(getActivity(),
                response.audio != null ? response.audio : new AudiosResult[0]);
        // Filtered before being attached, so the first rows shown already match the field.
        audiosAdapter.filter(filter.getText().toString());
        audiosRecyclerView.setAdapter(audiosAdapter);
    }
}
