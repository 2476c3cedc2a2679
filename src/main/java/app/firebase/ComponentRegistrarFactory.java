/*
 * A Firebase ComponentFactory whose create call is routed by type: 0 delegates to
 * TransportRegistrar.a and any other value to FirebaseMessagingRegistrar.a, each receiving the
 * container.
 */
package app.firebase;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ComponentRegistrarFactory implements ComponentFactory
{
	/**
	 * Set through the Lombok-generated constructor and never changed afterwards.
	 */
	public final int type;

	@Override
	public final Object create(ComponentContainer componentContainer)
	{
		return switch (type)
		{
			case 0 -> TransportRegistrar.a(componentContainer);
			default -> FirebaseMessagingRegistrar.a(componentContainer);
		};
	}
}
