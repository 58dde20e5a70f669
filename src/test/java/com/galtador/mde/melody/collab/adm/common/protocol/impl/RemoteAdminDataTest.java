/*
 * Tests admin data by round trip: each test writes values through RemoteAdminDataOutput and reads
 * them back through RemoteAdminDataInput. transfer runs a writing lambda against an in-memory
 * stream and returns an input over the resulting bytes, so each test reads in the order it wrote.
 * handedIn builds proxy branches and branch points that answer only the listed methods. lockArea
 * uses them to build one fixed lock area, and assertLockAreaFields checks the values it sets. The
 * tests cover lock areas, ID buffers, object buffers, acknowledgments, elements, user data, CDO
 * IDs and branches, including null and malformed input.
 */
package com.galtador.mde.melody.collab.adm.common.protocol.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.AcknowledgmentObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.ElementObject;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.emf.cdo.common.branch.CDOBranch;
import org.eclipse.emf.cdo.common.branch.CDOBranchPoint;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.common.lock.CDOLockUtil;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager.LockArea;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager.LockGrade;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;
import org.junit.Test;

/**
 * Each admin object written with RemoteAdminDataOutput over a Net4j stream and read back with
 * RemoteAdminDataInput, as the admin client and server do.
 */
public class RemoteAdminDataTest {

	private static final CDOID ID_1 = CDOIDUtil.createLong(1);
	private static final CDOID ID_2 = CDOIDUtil.createLong(2);

	/**
	 * Lets each test pass a lambda that may throw IOException, which a plain Consumer would not
	 * allow.
	 */
	private interface Writing {
		void write(IRemoteAdminDataOutput out) throws IOException;
	}

	/** An EObject that Java serialization can carry, as writeObject needs. */
	private static class SerializableEObject extends MinimalEObjectImpl.Container implements Serializable {
		private static final long serialVersionUID = 1L;
		String name;
	}

	private static IRemoteAdminDataInput transfer(Writing writing) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ExtendedDataOutputStream stream = new ExtendedDataOutputStream(bytes);
		writing.write(new RemoteAdminDataOutput(stream));
		// Flushing pushes any bytes still held in the stream into the byte array before it is
		// copied. Without it, the reader could see a truncated stream.
		stream.flush();
		return new RemoteAdminDataInput(new ExtendedDataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	/**
	 * A CDO object as a repository would hand it in, answering only the named methods.
	 * @param answers method names each followed by its value
	 */
	private static <T> T handedIn(Class<T> type, Object... answers) {
		List<Object> pairs = Arrays.asList(answers);
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// Finds the method's name in the pairs and returns the value that follows it. For
			// example, ("getID", 5) makes getID return 5. Any other method, toString and equals
			// included, throws UnsupportedOperationException.
			int index = pairs.indexOf(method.getName());
			if (index < 0) {
				throw new UnsupportedOperationException(method.getName());
			}
			return pairs.get(index + 1);
		}));
	}

	private static LockArea lockArea(Map<CDOID, LockGrade> locks) {
		// Branch 5, time stamp 1234567, durable ID "lock-7", user "alice" and read-only true are
		// the values assertLockAreaFields expects.
		CDOBranch branch = handedIn(CDOBranch.class, "getID", 5);
		CDOBranchPoint point = handedIn(CDOBranchPoint.class, "getBranch", branch, "getTimeStamp", 1234567L);
		return CDOLockUtil.createLockArea("lock-7", "alice", point, true, locks);
	}

	/** Checks the fields that lockArea gives, dumped for repository "repo". */
	private static void assertLockAreaFields(CDOLockAreaBuffer buffer) {
		assertEquals("lock-7", buffer.getDurableLockingID());
		assertEquals("repo", buffer.getRepositoryID());
		assertEquals("alice", buffer.getUserID());
		assertEquals(5, buffer.getBranchID());
		assertEquals(1234567L, buffer.getTimeStamp());
		assertTrue(buffer.isReadOnly());
	}

	@Test
	public void dumpCopiesTheLockAreaAndNullGivesNull() {
		Map<CDOID, LockGrade> locks = new HashMap<CDOID, LockGrade>();
		locks.put(ID_1, LockGrade.READ);
		locks.put(ID_2, LockGrade.WRITE);

		// The lock area's map is read-only to the buffer, and changes after the dump.
		CDOLockAreaBuffer buffer = CDOLockAreaBuffer.dump(lockArea(Collections.unmodifiableMap(locks)), "repo");
		// The buffer still holds two locks after this removal, so dump must have taken its own
		// copy of the entries.
		locks.remove(ID_1);

		assertLockAreaFields(buffer);
		assertEquals(2, buffer.getLocks().size());
		assertEquals(LockGrade.READ, buffer.getLocks().get(ID_1));
		// dump returns null when given no lock area.
		assertNull(CDOLockAreaBuffer.dump(null, "repo"));
	}

	@Test
	public void lockAreaBuffersTravelWithEveryFieldAndLock() throws IOException {
		Map<CDOID, LockGrade> locks = new HashMap<CDOID, LockGrade>();
		locks.put(ID_1, LockGrade.READ);
		locks.put(ID_2, LockGrade.WRITE_OPTION);
		// The second buffer has no locks and a different repository ID. It checks that a list
		// keeps its order and that an empty lock map arrives empty.
		final CDOLockAreaBuffer full = CDOLockAreaBuffer.dump(lockArea(locks), "repo");
		final CDOLockAreaBuffer empty = CDOLockAreaBuffer.dump(lockArea(new HashMap<CDOID, LockGrade>()), "other");

		List<CDOLockAreaBuffer> read = transfer(out -> out.writeCDOLockAreaBuffers(Arrays.asList(full, empty)))
				.readCDOLockAreaBuffers();

		assertEquals(2, read.size());
		assertLockAreaFields(read.get(0));
		assertEquals(locks, read.get(0).getLocks());
		assertEquals("other", read.get(1).getRepositoryID());
		assertTrue(read.get(1).getLocks().isEmpty());
	}

	@Test
	public void lockAreaTextShowsItsValues() throws IOException {
		Map<CDOID, LockGrade> locks = new HashMap<CDOID, LockGrade>();
		locks.put(ID_1, LockGrade.READ);
		final CDOLockAreaBuffer buffer = CDOLockAreaBuffer.dump(lockArea(locks), "repo");

		String text = transfer(out -> out.writeCDOLockAreaBuffer(buffer)).readCDOLockAreaBuffer().toString();

		// The text must not carry the missing-message marker of an Eclipse message lookup.
		// "branch: 5" and "locks: 1" come from the proxy branch ID and the single lock.
		assertFalse(text, text.contains("NLS missing message"));
		assertTrue(text, text.contains("lock-7"));
		assertTrue(text, text.contains("repo"));
		assertTrue(text, text.contains("alice"));
		assertTrue(text, text.contains("branch: 5"));
		assertTrue(text, text.contains("locks: 1"));
	}

	@Test
	public void cdoIDBufferTravels() throws IOException {
		// The arguments are the repository ID, the CDO ID and branch ID 3, and all three must come
		// back unchanged.
		CDOIDBuffer read = transfer(out -> out.writeCDOIDBuffer(new CDOIDBuffer("repo", ID_2, 3))).readCDOIDBuffer();

		assertEquals("repo", read.getRepositoryId());
		assertEquals(ID_2, read.getCdoId());
		assertEquals(3, read.getBranchId());
	}

	@Test
	public void objectBuffersCarryTheIDAndObjectButNotTheLabels() throws IOException {
		SerializableEObject eObject = new SerializableEObject();
		eObject.name = "node";
		CDOIDEObjectBuffer withObject = new CDOIDEObjectBuffer(ID_1, eObject);
		// The label and lock grade set here come back null, because the write covers only the ID
		// and the object.
		withObject.setLabelText("label");
		withObject.setLockGrade(LockGrade.WRITE);
		// A buffer with a null object reads back with a null object and its ID intact.
		CDOIDEObjectBuffer withoutObject = new CDOIDEObjectBuffer(ID_2, null);

		List<CDOIDEObjectBuffer> read = transfer(out -> out.writeCDOIDEObjectBuffers(Arrays.asList(withObject, withoutObject)))
				.readCDOIDEObjectBuffers();

		assertEquals(2, read.size());
		assertEquals(ID_1, read.get(0).getCdoId());
		assertEquals("node", ((SerializableEObject) read.get(0).geteObject()).name);
		assertNull(read.get(0).getLabelText());
		assertNull(read.get(0).getLockGrade());
		assertEquals(ID_2, read.get(1).getCdoId());
		assertNull(read.get(1).geteObject());
	}

	@Test
	public void acknowledgmentsTravelWithTheirStatusAndMessage() throws IOException {
		IRemoteAdminDataInput in = transfer(out -> {
			// The asserts below show that an acknowledgment with status true reads back with the
			// message "---" and drops "ignored". A null message also reads back as "---".
			out.writeAknowledgement(new AcknowledgmentObject(true, "ignored"));
			out.writeAknowledgement(new AcknowledgmentObject(false, "refused"));
			out.writeAknowledgement(new AcknowledgmentObject(false, null));
		});

		AcknowledgmentObject ok = in.readAknowledgement();
		assertTrue(ok.isStatusOk());
		assertEquals("---", ok.getMessage());
		AcknowledgmentObject ko = in.readAknowledgement();
		assertFalse(ko.isStatusOk());
		assertEquals("refused", ko.getMessage());
		assertEquals("---", in.readAknowledgement().getMessage());
	}

	@Test
	public void elementsTravelWithAndWithoutDescription() throws IOException {
		ElementObject described = new ElementObject("group", "type", "text");
		ElementObject plain = new ElementObject("group", "type", null);

		List<ElementObject> read = transfer(out -> out.writeElements(Arrays.asList(described, plain))).readElements();

		assertEquals("group", read.get(0).getProductGroupID());
		// The element made with "other group" still matches plain, so isEqualTo ignores the
		// product group. The element with a description does not match plain, so the description
		// is compared.
		assertTrue(read.get(0).isEqualTo(described));
		assertTrue(read.get(1).isEqualTo(plain));
		assertFalse(read.get(1).hasDescription());
		assertFalse(read.get(0).isEqualTo(plain));
		assertTrue(new ElementObject("other group", "type", null).isEqualTo(plain));
	}

	@Test
	public void emptyElementTypeIsRefused() throws IOException {
		try {
			new ElementObject("group", "", null);
			fail("empty type accepted");
		} catch (AssertionFailedException expected) {
		}
		// Writes the fields raw in the order readElement reads them: group, type, then a false
		// description flag. This shows that reading rejects an empty type the same way the
		// constructor does.
		IRemoteAdminDataInput in = transfer(out -> {
			out.writeString("group");
			out.writeString("");
			out.writeBoolean(false);
		});
		try {
			in.readElement();
			fail("empty type read");
		} catch (AssertionFailedException expected) {
		}
	}

	@Test
	public void userDataTravelsWithAndWithoutPassword() throws IOException {
		// The password contains a non-ASCII character to show characters survive exactly. The user
		// made without a password reads back with hasPassword false.
		List<UserDataObject> read = transfer(out -> out.writeUsersData(Arrays.asList(
				new UserDataObject("bob", "s3cr\u00e9t".toCharArray()), new UserDataObject("eve")))).readUsersData();

		assertEquals("bob", read.get(0).getUserID());
		assertArrayEquals("s3cr\u00e9t".toCharArray(), read.get(0).getPassword());
		assertEquals("eve", read.get(1).getUserID());
		assertFalse(read.get(1).hasPassword());
	}

	@Test
	public void negativePasswordLengthReadsAsNull() throws IOException {
		// A user ID followed by a password length of -1 makes readUserData return null for the
		// whole user, not a user without a password.
		IRemoteAdminDataInput in = transfer(out -> {
			out.writeString("bob");
			out.writeInt(-1);
		});

		assertNull(in.readUserData());
	}

	@Test
	public void cdoIDAndBranchIDTravel() throws IOException {
		CDOBranch branch = handedIn(CDOBranch.class, "getID", 9);
		IRemoteAdminDataInput in = transfer(out -> {
			out.writeCDOID(ID_2);
			// Only the branch ID is written, as a plain int. That is why it is read back with
			// readInt, and why the proxy needs to answer only getID.
			out.writeCDOBranch(branch);
		});

		assertEquals(ID_2, in.readCDOID());
		assertEquals(9, in.readInt());
	}
}
