/**
 * Reports whether more than a set number of milliseconds have passed since construction or the
 * last restart, measured with the system clock.
 */
class Timeout
{
	private long startTime;
	private int duration = 0;

	public Timeout(int duration)
	{
		this.duration = duration;
		restart();
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public void restart()
	{
		startTime = System.currentTimeMillis();
	}

	public boolean isExpired()
	{
		long time = System.currentTimeMillis();

		// The comparison is strictly greater, so with duration 0 the timeout counts as expired
		// once at least one millisecond has passed.
		if (time-startTime > duration)
			return true;
		else
			return false;
	}

}
