package com.obvizo.v2.core.common.music;

import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The state GBSoundPlayerManager publishes: the section and playlist played, its sounds, the sound
 * played and the player status, the stream metadata (title, live history) and the play options.
 * copy() is shallow: the copies share the playlist LiveData and the metadata map.
 */
public class PlayerState {

    private String sectionId;
    private String playlistId;
    private String playingSoundId;
    private PlayerStatus status = PlayerStatus.STOPPED;
    /**
     * There is no setter, so the LiveData is never replaced: every copy shares it and sees each
     * playlist posted. Starts as an empty list.
     */
    private MutableLiveData<ArrayList<PlayerSound>> currentPlaylist = new MutableLiveData<>(new ArrayList<>());
    /**
     * Shared by reference with every copy until setMetadata replaces it on one of them.
     */
    private HashMap<String, Object> metadata = new HashMap<>();
    private boolean isFromBookmark;
    /**
     * By default, no autoplay and no loop.
     */
    private PlaylistOptions options = new PlaylistOptions(false, false);

    public PlayerState copy() {
        PlayerState state = new PlayerState();
        state.sectionId = sectionId;
        state.playlistId = playlistId;
        state.playingSoundId = playingSoundId;
        state.status = status;
        // References, not copies: an observer of an older state's playlist still sees new
        // playlists.
        state.currentPlaylist = currentPlaylist;
        state.metadata = metadata;
        state.isFromBookmark = isFromBookmark;
        state.options = options;
        return state;
    }

    /**
     * LIVE for the playlist of a live section (its stream may be played before any sound is listed).
     */
    public SoundStreamType getSoundStreamType() {
        // Read from the settings at each call, not stored.
        return Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.LIVE ? SoundStreamType.LIVE : SoundStreamType.SOUND;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlayingSoundId() {
        return playingSoundId;
    }

    public void setPlayingSoundId(String playingSoundId) {
        this.playingSoundId = playingSoundId;
    }

    public PlayerStatus getStatus() {
        return status;
    }

    public void setStatus(PlayerStatus status) {
        this.status = status;
    }

    public MutableLiveData<ArrayList<PlayerSound>> getCurrentPlaylist() {
        return currentPlaylist;
    }

    public HashMap<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap<String, Object> metadata) {
        this.metadata = metadata;
    }

    public boolean isFromBookmark() {
        return isFromBookmark;
    }

    public void setFromBookmark(boolean fromBookmark) {
        isFromBookmark = fromBookmark;
    }

    public PlaylistOptions getOptions() {
        return options;
    }

    public void setOptions(PlaylistOptions options) {
        this.options = options;
    }
}
