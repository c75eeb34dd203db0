// Stand-in for the engine (libGDX): GestureDetector.VelocityTracker, the mean velocity of the last moves in pixels per second.
package com.badlogic.gdx.b;

public class c
{
    private static final int SAMPLES = 10;

    private float lastX, lastY;
    private long lastTime;
    private int count;
    private final float[] dx = new float[SAMPLES];
    private final float[] dy = new float[SAMPLES];
    private final long[] dt = new long[SAMPLES];

    void start(float x, float y, long time)
    {
        lastX = x;
        lastY = y;
        lastTime = time;
        count = 0;
    }

    void update(float x, float y, long time)
    {
        int i = count % SAMPLES;
        dx[i] = x - lastX;
        dy[i] = y - lastY;
        dt[i] = time - lastTime;
        lastX = x;
        lastY = y;
        lastTime = time;
        count++;
    }

    long lastTime()
    {
        return lastTime;
    }

    public float a()
    {
        return velocity(dx);
    }

    public float b()
    {
        return velocity(dy);
    }

    private float velocity(float[] deltas)
    {
        int n = Math.min(count, SAMPLES);
        float distance = 0;
        long time = 0;
        for (int i = 0; i < n; i++)
        {
            distance += deltas[i];
            time += dt[i];
        }
        return time == 0 ? 0 : distance * 1000f / time;
    }
}
