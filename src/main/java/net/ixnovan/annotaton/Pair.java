package net.ixnovan.annotaton;

/**
 * Immutable pair of two values
 *
 * @param <L> the type of the left value
 * @param <R> the type of the right value
 */
public class Pair<L, R>
{
	private final L left;
	
	private final R right;
	
	
	public Pair(final L left, final R right)
	{
		this.left = left;
		this.right = right;
	}
	
	
	public L getLeft()
	{
		return this.left;
	}
	
	
	public R getRight()
	{
		return this.right;
	}
}
