package gameserver.core;

import gameserver.spec.client.IClient;
import gameserver.spec.game.IPlayer;
import gameserver.spec.game.PlayerColor;

import java.awt.Color;

/**
 * This class represents a player.
 *
 */
public abstract class AbstractPlayer implements IPlayer {

	/*
	 * ======= FIELDS =======
	 */

	/** The client belonging to the player. */
	protected IClient client;

	/** The color of the player. */
	private PlayerColor color = PlayerColor.WHITE;

	/** Next color for default colors. */
	private static int colorIndex = 0;

	/*
	 * ======= CONSTRUCTOR =======
	 */

	/**
	 * Empty constructor.
	 */
	public AbstractPlayer() {

	}

	/**
	 * Creates a new player with the given client.
	 *
	 * @param client
	 *            The client belonging to this player.
	 * @param color
	 *            The color of this player.
	 */
	public AbstractPlayer(IClient client, PlayerColor color) {

		this.client = client;
		this.color = color;

	}

	/*
	 * ====== METHODS ======
	 */

	/**
	 * @return The client of this player.
	 */
	@Override
	public IClient getClient() {

		return client;

	}

	/**
	 * @return The chosen color or gets the next color after getting it.
	 */
	@Override
	public PlayerColor getPlayerColor() {

		// set color if color has not been set or rotate all colors.
		if (color == null) {

			// Only reached when the color is null; the field defaults to WHITE. The static index
			// is shared by all players.
			color = PlayerColor.values()[colorIndex];
			// Wraps to the first enum value after the last one.
			colorIndex = (colorIndex + 1) % PlayerColor.values().length;

		}

		// return color
		return color;

	}

	/**
	 * Overwrites the old color of the player.
	 *
	 * @param color
	 *            The new color.
	 */
	@Override
	public void setPlayerColor(PlayerColor color) {

		this.color = color;

	}

	/**
	 * @return A Color type for this clients color.
	 */
	public Color getColor() {

		Color color;

		// Any enum value not listed maps to DARK_GRAY.
		switch (getPlayerColor()) {

			case BLACK:
				color = Color.BLACK;
				break;
			case BLUE:
				color = Color.BLUE;
				break;
			case GREEN:
				color = Color.GREEN;
				break;
			case ORANGE:
				color = Color.ORANGE;
				break;
			case RED:
				color = Color.RED;
				break;
			case WHITE:
				color = Color.WHITE;
				break;
			case YELLOW:
				color = Color.YELLOW;
				break;
			default:
				color = Color.DARK_GRAY;
				break;
		}

		return color;

	}

	@Override
	public int getID() {

		// Needs a client; the empty constructor leaves it null.
		return client.getID();

	}

	/**
	 * @return The port of the players client.
	 */
	public int getPort() {

		return client.getPort();

	}

	/**
	 * @return the name of the client.
	 */
	public String getName() {

		return client.getClientName();

	}

	@Override
	public String getProtocolRepresentation() {

		// default representation of an AbstractPlayer
		return String.format("(%d,%d,%s)", client.getID(), (client.getGame() == null) ? -1 : client.getGame().getGameState().getGameID(), color);

	}

}
