/*
 * Plays raw audio resources through a single-stream SoundPool owned by a soft-referenced
 * singleton. start loads a sample and marks it pending. The load-complete callback then plays it,
 * unless stopAllSound has marked it stopped in the meantime. After a sample plays, other samples
 * that have played are unloaded. Both sparse maps are keyed by sample id and are added to and
 * removed from together.
 */
package com.dv.medialibrary.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

import java.lang.ref.SoftReference;

public class SoundPoolManager {
    /**
     * Held softly, so the instance can be reclaimed under memory pressure; getInstance then builds
     * a fresh one with a new SoundPool.
     */
    private static volatile SoftReference<SoundPoolManager> mInstance;
    //音频未加载完成
    private final static int alreadyLoad = -1;
    //音频已停止
    private final static int alreadyStop = -2;
    private SoundPool soundPool;
    //记录加载的音频状态
    private SparseIntArray map_soundId = new SparseIntArray();
    /**
     * Loop count per sample, passed to play: 0 plays once, -1 loops forever.
     */
    private SparseIntArray map_loopCount = new SparseIntArray();
    /**
     * Holds a stream id from play, not a sample id; -1 means nothing playing.
     */
    private int currentSoundId = -1;

    public static SoundPoolManager getInstance() {
        if (mInstance == null || mInstance.get() == null) {
            synchronized (SoundPoolManager.class) {
                if (mInstance == null || mInstance.get() == null) {
                    mInstance = new SoftReference<SoundPoolManager>(new SoundPoolManager());
                    SoundPool.Builder builder = new SoundPool.Builder();
                    builder.setMaxStreams(1);//设置最大同时播放一个声音
                    //设置声音流类型，通过setLegacyStreamType设置
                    AudioAttributes.Builder attriBuilder = new AudioAttributes.Builder();
                    attriBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                    AudioAttributes audioAttributes = attriBuilder.build();
                    builder.setAudioAttributes(audioAttributes);
                    mInstance.get().soundPool = builder.build();
                }
            }
        }
        return mInstance.get();
    }


    /**
     * Each call replaces the load-complete listener, but the listener reads its state from the
     * maps by the sampleId it is given, so earlier pending loads still resolve.
     */
    public void start(final Context context, int rawId, final int loopCount) {
        //加载音频资源，currentSoundId仍指向之前播放的音频
        int voiceId = soundPool.load(context, rawId, 1);
        //默认为加载中状态
        map_soundId.put(voiceId, alreadyLoad);
        map_loopCount.put(voiceId, loopCount);
        //音频加载完成回调
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //status为0表示成功
                //当加载完该声音并没有点停止，则开始播放
                if (status == 0 && map_soundId.get(sampleId,alreadyStop) != alreadyStop) {
                    // Full left and right volume, priority 1, normal rate.
                    int playId = soundPool.play(sampleId, 1, 1, 1, map_loopCount.get(sampleId, 0), 1.0f);
                    //记录加载的音频播放状态
                    map_soundId.put(sampleId, playId);
                    //记录最新播放的音频
                    currentSoundId = playId;
                    // Keeps only the newest played sample loaded.
                    releaseOtherSamples(sampleId);
                } else {
                    soundPool.unload(sampleId);
                    map_soundId.delete(sampleId);
                    map_loopCount.delete(sampleId);
                }
            }
        });

    }

    private void releaseOtherSamples(int keepId) {
        // Walks backwards because removeAt shifts the indices after it.
        for (int i = map_soundId.size() - 1; i >= 0; i--) {
            int key = map_soundId.keyAt(i);
            // Pending (-1) and stopped (-2) entries are skipped so their loads still finish
            // through the callback.
            if (key != keepId && map_soundId.valueAt(i) >= 0) {
                soundPool.unload(key);
                map_soundId.removeAt(i);
                map_loopCount.delete(key);
            }
        }
    }

    public void stopAllSound() {
        if (map_soundId.size()==0)return;
        // Values are alreadyLoad, alreadyStop or stream IDs; entries are removed only when their sample is unloaded.
        for (int i = 0; i < map_soundId.size(); i++) {
            int soundId = map_soundId.valueAt(i);
            if (soundId == alreadyLoad) {
                //还在加载中,但被要求停止播放了
                Log.e("qqw", "没加载成功就要停止了");
                // Replacing the value of an existing key keeps index i valid during the loop.
                map_soundId.put(map_soundId.keyAt(i),alreadyStop);
            } else {
                soundPool.stop(soundId);
            }
        }
        currentSoundId = -1;
    }

}
