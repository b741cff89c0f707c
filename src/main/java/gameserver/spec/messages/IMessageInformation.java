package gameserver.spec.messages;

import gameserver.spec.messages.attributes.IAttribute;

import java.util.Optional;

public interface IMessageInformation extends IProtocolRepresentable {

	/**
	 * @return
	 * 		in order to send it through a text only protocol, every {@link IMessageInformation} has to know how to represent itself as a String. This method can/ should be used to get this representation.
	 */
    @Override
	String getProtocolRepresentation();

	/**
	 * 
	 * @return
	 * 		if this {@link IMessageInformation} is an {@link IAttribute} for a single value it will return this value's {@link IAttribute}. If this is part of a more complex structure like A list or a class of other {@link IMessageInformation}s it will return the {@link IAttribute} that identifies this complex structure  
	 */
	IAttribute getRootAttribute();

	/**
	 * @param key
	 * 		the {@link IAttribute} to search for
	 * @return
	 * 		the first {@link IMessageInformation} identified by the given key, otherwise an empty {@link Optional}
	 */
	Optional<IMessageInformation> getFirstAttribute(IAttribute key);
	
	/**
	 * @param o
	 * 			the object to compare with the content of <T>this</T> {@link IMessageInformation}
	 * @return
	 * 			true if <code>o</code> matches the content of this {@link IMessageInformation}
	 */
	boolean verifyContent(Object o);
	
	
	/**
	 * Defaults to false, so an implementation reports non-void unless it overrides this.
	 */
	public default boolean isVoid() {
		return false;
	}

	/**
	 *
	 * @param s
	 * 			a string that should represent an instance of this {@link IMessageInformation}
	 * @return
	 * 			an {@link Optional} that will contain the <b>instance</b> of the parsed string. Otherwise an empty {@link Optional} will be returned
	 */
	Optional<IMessageInformation> fromString(String s);
	
	/**
	 * These produce LaTeX for the generated protocol documentation: the type, an example and a
	 * description.
	 */
	String toLateX();


	String toLateXExample();


	String toLateXDescription();
}
