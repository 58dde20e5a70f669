/*
 * Runs an admin client and server in one JVM and prints the lock areas the server sends back. main
 * turns the arguments into CDO IDs, prepares a container for the JVM transport, creates an
 * in-memory repository, and registers a server protocol factory that answers the durable-lock "get
 * all" signal with a GetAllLockAreasIndication. The client opens a protocol on the "admin"
 * connector and sends a GetAllLockAreasRequest. The indication reads the user and IDs in the order
 * the request wrote them, builds a lock area with a write lock on each ID, and writes it back as
 * one buffer, which main prints. The repository, container and acceptor must all be active before
 * the client connects.
 */
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.AbstractRemoteAdminIndicationWithResponse;
import com.galtador.mde.melody.collab.adm.common.net4j.AbstractRemoteAdminRequestWithConfirmation;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminProtocolConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.common.lock.CDOLockUtil;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager;
import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.emf.cdo.server.mem.MEMStoreUtil;
import org.eclipse.net4j.Net4jUtil;
import org.eclipse.net4j.jvm.JVMUtil;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.signal.SignalReactor;
import org.eclipse.net4j.util.container.ContainerUtil;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.lifecycle.LifecycleUtil;
import org.eclipse.spi.net4j.ServerProtocolFactory;

/**
 * Plays the admin client and server around this library in one process: the client asks for the
 * lock areas of a user over the ADMIN protocol, and the server answers with a lock area of its
 * in-memory repository that locks the objects the client named.
 * <p>
 * Arguments: a user ID, then object IDs as numbers.
 */
public class RemoteAdminExample {

	/**
	 * The client's request: sends the user ID and object IDs, returns the lock areas read back.
	 */
	static class GetAllLockAreasRequest extends AbstractRemoteAdminRequestWithConfirmation<List<CDOLockAreaBuffer>> {

		private final String userID;

		private final List<CDOID> ids;

		GetAllLockAreasRequest(SignalProtocol<?> protocol, String userID, List<CDOID> ids) {
			super(protocol, IRemoteAdminProtocolConstants.SIGNAL_ID_DURABLE_LOCK__GET_ALL);
			this.userID = userID;
			this.ids = ids;
		}

		@Override
		protected void requesting(IRemoteAdminDataOutput out) throws IOException {
			out.writeString(userID);
			out.writeInt(ids.size());
			for (CDOID id : ids) {
				out.writeCDOID(id);
			}
		}

		@Override
		protected List<CDOLockAreaBuffer> confirming(IRemoteAdminDataInput in) throws IOException {
			return in.readCDOLockAreaBuffers();
		}
	}

	/**
	 * The server's indication: locks the requested objects for the user on the main branch.
	 */
	static class GetAllLockAreasIndication extends AbstractRemoteAdminIndicationWithResponse {

		private final IRepository repository;

		private String userID;

		/**
		 * Keyed by ID, so an ID given twice on the command line yields a single lock. Every grade
		 * put in the map is WRITE.
		 */
		private final Map<CDOID, IDurableLockingManager.LockGrade> locks = new HashMap<CDOID, IDurableLockingManager.LockGrade>();

		GetAllLockAreasIndication(SignalProtocol<?> protocol, IRepository repository) {
			super(protocol, IRemoteAdminProtocolConstants.SIGNAL_ID_DURABLE_LOCK__GET_ALL);
			this.repository = repository;
		}

		@Override
		protected void indicating(IRemoteAdminDataInput in) throws IOException {
			// For the arguments "alice 1 2", this reads userID "alice" and size 2, then adds two
			// WRITE locks, for the IDs 1 and 2.
			userID = in.readString();
			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				locks.put(in.readCDOID(), IDurableLockingManager.LockGrade.WRITE);
			}
		}

		@Override
		protected void responding(IRemoteAdminDataOutput out) throws IOException {
			// Uses the userID and locks that indicating filled. The area gets a newly created
			// durable locking ID, the main branch's point at the current time, and read-only
			// false.
			IDurableLockingManager.LockArea lockArea = CDOLockUtil.createLockArea(CDOLockUtil.createDurableLockingID(), userID,
					repository.getBranchManager().getMainBranch().getPoint(System.currentTimeMillis()), false, locks);
			// The repository's name, "repo1", becomes the buffer's repository ID. The singleton
			// list means the client gets exactly one buffer per request.
			out.writeCDOLockAreaBuffers(Collections.singletonList(CDOLockAreaBuffer.dump(lockArea, repository.getName())));
		}
	}

	public static void main(String[] args) throws Exception {
		// args[0] is the user ID and is required. Every later argument is an object ID.
		if (args.length == 0) {
			System.err.println("Usage: RemoteAdminExample <userID> [<objectID>...]");
			System.exit(2);
		}
		List<CDOID> ids = new ArrayList<CDOID>();
		for (int i = 1; i < args.length; i++) {
			// Long.parseLong throws NumberFormatException for a non-numeric argument and ends
			// main. For example, "42" becomes the long CDO ID 42.
			ids.add(CDOIDUtil.createLong(Long.parseLong(args[i])));
		}

		IManagedContainer container = ContainerUtil.createContainer();
		Net4jUtil.prepareContainer(container);
		JVMUtil.prepareContainer(container);
		final IRepository repository = CDOServerUtil.createRepository("repo1", MEMStoreUtil.createMEMStore(),
				new HashMap<String, String>());
		// Builds the server side of each admin connection. createSignalReactor hands the "get all"
		// signal ID to the indication and leaves any other ID to the default handling.
		container.registerFactory(new ServerProtocolFactory(IRemoteAdminProtocolConstants.PROTOCOL_NAME) {
			public Object create(String description) {
				return new SignalProtocol<Object>(IRemoteAdminProtocolConstants.PROTOCOL_NAME) {
					@Override
					protected SignalReactor createSignalReactor(short signalID) {
						if (signalID == IRemoteAdminProtocolConstants.SIGNAL_ID_DURABLE_LOCK__GET_ALL) {
							return new GetAllLockAreasIndication(this, repository);
						}
						return super.createSignalReactor(signalID);
					}
				};
			}
		});
		container.activate();
		LifecycleUtil.activate(repository);
		// Creates the "admin" acceptor that the connector of the same name connects to. This must
		// happen before the client opens the connector.
		JVMUtil.getAcceptor(container, "admin");

		SignalProtocol<Object> client = new SignalProtocol<Object>(IRemoteAdminProtocolConstants.PROTOCOL_NAME);
		try {
			client.open(JVMUtil.getConnector(container, "admin"));
			// send returns whatever confirming read, which here is the list of lock-area buffers
			// written by the indication.
			for (CDOLockAreaBuffer buffer : new GetAllLockAreasRequest(client, args[0], ids).send()) {
				System.out.println(buffer);
				for (Map.Entry<CDOID, IDurableLockingManager.LockGrade> lock : buffer.getLocks().entrySet()) {
					System.out.println("  " + lock.getKey() + " " + lock.getValue());
				}
			}
		} finally {
			// Closes the client first, then deactivates the repository and finally the container.
			// This runs even when the request fails.
			client.close();
			LifecycleUtil.deactivate(repository);
			LifecycleUtil.deactivate(container);
		}
	}
}
