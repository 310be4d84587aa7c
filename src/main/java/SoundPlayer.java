/*
 * Queues up to three sound requests and plays them through one shared MMAPI Player. addSound fills
 * the queue. Each run call tries only the head entry, and shifts the queue only when that entry
 * was started or loaded. stopAll halts playback and empties the queue. Clips are resources named
 * by their id, AMR for low ids and MIDI above, and their volume comes from a table indexed by the
 * options' sound level.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer
	implements Runnable
{

    SoundPlayer(GameOptions options)
    {
        // Rows are clip kinds (row 0 for ids below 11, row 1 for the rest) and columns are sound
        // levels 0 to 3, where level 0 means silence.
        volumes = new byte[2][4];
        settings = options;
        // Three slots, each an id and a flag; an id of -1 marks an empty slot.
        queue = new byte[3][2];
        queue[0][0] = -1;
        queue[1][0] = -1;
        queue[2][0] = -1;
        volumes[0][0] = 0;
        volumes[0][1] = 60;
        volumes[0][2] = 95;
        volumes[0][3] = 65;
        volumes[1][0] = 0;
        volumes[1][1] = 70;
        volumes[1][2] = 100;
        volumes[1][3] = 100;
    }

    public final void run()
    {
        try
        {
            // If playing or loading fails, the head entry stays in place and is tried again on the
            // next run.
            if(queue[0][0] != -1)
            {
                // ids below 50 are played at once, ids from 50 up are only loaded
                if(queue[0][0] < 50)
                {
                    if(playSound(queue[0][0], queue[0][1]))
                        advanceQueue();
                } else
                if(prepareSound(queue[0][0]))
                    advanceQueue();
            }
        }
        catch(Exception exception)
        {
        }
    }

    public final void addSound(byte id, byte flag)
    {
        try
        {
            // Ids below 12 are dropped, and nothing is queued while the sound level is 0.
            if(id < 12)
                return;
            if(settings.soundLevel == 0)
                return;
            queue[queueSize][0] = id;
            queue[queueSize][1] = flag;
            // The count stops at 2, so once the queue is full each new request overwrites the last
            // slot.
            if(queueSize < 2)
                queueSize++;
        }
        catch(Exception exception)
        {
        }
    }

    private void advanceQueue()
    {
        try
        {
            queue[0][0] = queue[1][0];
            queue[0][1] = queue[1][1];
            queue[1][0] = queue[2][0];
            queue[1][1] = queue[2][1];
            queue[2][0] = -1;
            queue[2][1] = 0;
            // The count is clamped at zero so that shifting an empty queue leaves it valid.
            queueSize--;
            if(queueSize < 0)
                queueSize = 0;
        }
        catch(Exception exception)
        {
        }
    }

    private boolean playSound(byte id, byte flag)
    {
        try
        {
            // A zero flag does not interrupt a running sound.
            if(flag == 0 && player != null && player.getState() == Player.STARTED)
                return false;
            // The running sound is stopped, and the loop waits until it leaves STARTED before
            // closing it.
            if(player != null && player.getState() == Player.STARTED)
                player.stop();
            for(; player != null && player.getState() == Player.STARTED; Thread.sleep(1L));
            if(player != null)
            {
                player.close();
                player = null;
            }
            // The resource path is the id plus an extension, so id 15 gives /15.mid, played as
            // MIDI.
            if(id <= 11)
                player = Manager.createPlayer(getClass().getResourceAsStream((new StringBuffer("/")).append(id).append(".amr").toString()), "audio/amr");
            else
                player = Manager.createPlayer(getClass().getResourceAsStream((new StringBuffer("/")).append(id).append(".mid").toString()), "audio/midi");
            player.realize();
            for(; player != null && player.getState() != Player.REALIZED; Thread.sleep(1L));
            VolumeControl volumecontrol = (VolumeControl)player.getControl("VolumeControl");
            // For example, id 20 at sound level 2 reads volumes[1][2], giving level 100.
            if(id < 11)
                volumecontrol.setLevel(volumes[0][settings.soundLevel]);
            else
                volumecontrol.setLevel(volumes[1][settings.soundLevel]);
            // Ids 15 and 16 loop, with a loop count of 99.
            if(id >= 15 && id < 17)
                player.setLoopCount(99);
            player.start();
            return true;
        }
        catch(Exception exception)
        {
            return false;
        }
    }

    private boolean prepareSound(byte id)
    {
        try
        {
            // Ids from 50 up encode a clip id plus 50, so a queued 62 loads /12.mid.
            id = (byte)(id - 50);
            // Unlike playSound, loading never interrupts a running sound, and returning false
            // keeps the entry queued.
            if(player != null && player.getState() == Player.STARTED)
                return false;
            if(player != null)
            {
                player.close();
                player = null;
            }
            if(id <= 11)
                player = Manager.createPlayer(getClass().getResourceAsStream((new StringBuffer("/")).append(id).append(".amr").toString()), "audio/amr");
            else
                player = Manager.createPlayer(getClass().getResourceAsStream((new StringBuffer("/")).append(id).append(".mid").toString()), "audio/midi");
            player.realize();
            for(; player != null && player.getState() != Player.REALIZED; Thread.sleep(1L));
            return true;
        }
        catch(Exception exception)
        {
        }
        return false;
    }

    public final void stopAll()
    {
        if(player != null)
        {
            if(player.getState() == Player.STARTED)
                try
                {
                    player.stop();
                }
                catch(Exception exception) { }
            player.close();
        }
        // The queue is cleared as well, so pending requests are dropped along with the current
        // sound.
        player = null;
        queue[0][0] = -1;
        queue[1][0] = -1;
        queue[2][0] = -1;
        queue[0][1] = 0;
        queue[1][1] = 0;
        queue[2][1] = 0;
        queueSize = 0;
    }

    /**
     * Because these fields are static, every instance shares one player and the options passed to
     * the most recent constructor.
     */
    private static Player player;
    private byte queue[][];
    private byte queueSize;
    private byte volumes[][];
    private static GameOptions settings;
}
