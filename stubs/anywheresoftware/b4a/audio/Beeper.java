// Stand-in for B4A's runtime (not the original): B4A's Beeper, a sine tone played by AudioTrack.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
	private static final int rate = 22050;
	private AudioTrack track;
	private short[] samples;

	/** A tone of the frequency (Hz) that lasts duration milliseconds. */
	@SuppressWarnings("deprecation")
	public void Initialize(int duration, int frequency) {
		samples = new short[rate * duration / 1000];
		for (int i = 0; i < samples.length; i++)
			samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / rate) * Short.MAX_VALUE / 2);
		int size = Math.max(samples.length * 2, AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
		track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
	}

	public void Beep() {
		track.play();
		track.write(samples, 0, samples.length);
	}

	public void Release() {
		if (track != null)
			track.release();
		track = null;
	}
}
