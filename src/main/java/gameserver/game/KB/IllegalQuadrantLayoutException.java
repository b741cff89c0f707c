/*
 * Checked exception whose message describes a problem with a quadrant layout.
 */
package gameserver.game.KB;

public class IllegalQuadrantLayoutException extends Exception {

	private static final long serialVersionUID = -7909858586230365935L;

	public IllegalQuadrantLayoutException(String problem_string) {
		super(problem_string);
	}

}
