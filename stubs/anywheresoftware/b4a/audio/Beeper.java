// Stand-in for B4A's runtime (not the original): B4A's Beeper, a sine tone played by AudioTrack.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
	private static final int rate = 22050;
	private AudioTrack track;

	/** A tone of the frequency (Hz) that lasts duration milliseconds. */
	@SuppressWarnings("deprecation")
	public void Initialize(int duration, int frequency) {
		short[] samples = new short[rate * duration / 1000];
		for (int i = 0; i < samples.length; i++)
			samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / rate) * Short.MAX_VALUE / 2);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
		track.write(samples, 0, samples.length);
	}

	public void Beep() {
		track.stop();
		track.reloadStaticData();
		track.play();
	}

	public void Release() {
		if (track != null)
			track.release();
		track = null;
	}
}
