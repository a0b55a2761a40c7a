/**
 * Thread that wakes every interval ms to set ticked and count ticks. The thread itself never
 * clears ticked; only resetTicks does.
 */
class Ticker extends Thread{
	private volatile boolean running;//main loop flag for internal Ticker thread
	private int interval;//ms
	private volatile boolean ticked;//the tick signal
	private volatile boolean skipNextTick;
	private volatile int tickCount;//total ticks elasped since created or reset

	public Ticker(int interval)
	{
		this.interval=interval;
		this.tickCount=0;
		running=true;
		ticked=false;
		skipNextTick=false;
	}

	public void setInterval(int interval)
	{
		this.interval=interval;
	}

	public void halt()
	{//when the ticker thread will be stoped
		running=false;
	}

	public void resetTicks()
	{//when the Ticker thread's tickCount clears 0
		ticked=false;
		tickCount=0;
	}

	public void setIntervalAndReset(int interval)
	{
		this.interval=interval;
		// Skips the first wake-up after the change, so a sleep already started with the old
		// interval is not counted as a tick.
		skipNextTick=true;
		resetTicks();
	}

	//the getter method for Ticker thread's ticked
	public boolean isTicked()
	{
		return ticked;
	}

	//the getter method for Ticker thread's ticCount
	public int getTickCount()
	{
		return tickCount;
	}

	//the public method to start the performance of the Ticker thread
	public void run()
	{
		while(running)
		{
			try
			{
				Thread.sleep(interval);
			}catch(Exception e)
			{//if the sleep is wrong
				System.out.println("Timer error!");
			}
			if(skipNextTick)
			{
				skipNextTick=false;
				continue;
			}
			ticked=true;
			++tickCount;
			// The count returns to 0 after 100000 ticks, so a later count can be smaller than an
			// earlier one.
			if(tickCount>100000)
			{
				tickCount=0;
			}
		}
	}
}
