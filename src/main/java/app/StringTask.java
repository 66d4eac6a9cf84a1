/*
 * Holds a canvas and message so ScoreCanvas.handleResponse can run them later as a Runnable.
 */
package app;

final class StringTask implements Runnable
{
	private ScoreCanvas owner;
	private final String message;
	
	StringTask(ScoreCanvas owner,String message)
	{
		this.owner = owner;
		this.message = message;
	}
	
	public final void run()
	{
		ScoreCanvas.handleResponse(owner,message);
	}
}
