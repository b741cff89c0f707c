/*
 * Combines several message factories into one. Server-side parsing asks each registered factory in
 * turn, and the message lists are concatenations across them. Client-side parsing ignores the
 * registered factories and asks the factories of the client's loaded modules instead.
 */
package gameserver.messages.implementation;

import gameserver.spec.client.IClient;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IMessageFactory;
import gameserver.spec.modules.IModule;

import java.util.List;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

/**
 * Message factory, combination of different {@link IMessageFactory}.
 */
public class MessageFactory implements IMessageFactory {
	
	/**
	 * Registration order decides priority when parsing; nothing stops the same factory being added
	 * twice.
	 */
	private final List<IMessageFactory> messageFactories = new Vector<IMessageFactory>();
	
	
	public void registerFactory( final IMessageFactory factory ) {
		messageFactories.add( factory );


		FSStaticLog.log.log( 10, this, "Registered new message factory '" + factory.getClass().getSimpleName() + "', total number of factories currently known: " + getNumberOfFactories() );
	}
	
	public int getNumberOfFactories() {
		return messageFactories.size();
	}


	@Override
	public IMessage getServerMessageFromString(final String msg) {
		IMessage message;
		
		// The first factory that returns a non-null message wins; null means no factory recognised
		// the string, including when none is registered.
		for( final IMessageFactory f : messageFactories ) {
			message = f.getServerMessageFromString( msg );
			if( message != null )
				return message;
		}
		
		return null;
	}


	@Override
	public IMessageClientToServer getClientMessageFromString(IClient client, final String msg) {
		IMessageClientToServer message;
		
		// Modules are tried in the order getLoadedModules returns them. The first non-null result
		// wins, and null means no loaded module understood the message.
		for(final IModule module : client.getLoadedModules() ) {
			message = module.getFactory().getClientMessageFromString(client, msg);
			if( message != null )
				return message;
		}
		
		return null;
	}


	@Override
	public List<IMessageClientToServer> getMessagesFromClient() {
		final List<IMessageClientToServer> returnValue = new Vector<IMessageClientToServer>();
		// A fresh list is built on each call, and duplicates across factories are kept.
		for( final IMessageFactory f : messageFactories )
			returnValue.addAll( f.getMessagesFromClient() );
		return returnValue;
	}


	@Override
	public List<IMessage> getMessagesFromServer() {
		final List<IMessage> returnValue = new Vector<IMessage>();
		for( final IMessageFactory f : messageFactories )
			returnValue.addAll( f.getMessagesFromServer() );
		return returnValue;
	}

}
