/*
 * Runs LogReceiver on its own thread; it connects to a ServerSocket on loopback port 5554, reads
 * the binary location records written there and passes each one to the listener. Each test records
 * isAlive after a bounded join and only then calls stop, so a receiver that ends only when told to
 * still fails the assertion.
 */
package com.uu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** The log receiver (client of port 5554) hands on the fixes a log sender writes, and ends when the sender is done or there is none. */
@RunWith(RobolectricTestRunner.class)
public class LogReceiverTest {

	@Test
	public void receivingEndsWhenTheSenderCloses() throws Exception {
		List<Location> fixes = new ArrayList<Location>();
		// Backlog 1 on the loopback address; the socket is listening before the receiver thread
		// starts, so the receiver's connect finds it.
		try (ServerSocket sender = new ServerSocket(5554, 1, InetAddress.getByName(null))) {
			LogReceiver receiver = new LogReceiver(false, fixes::add);
			Thread thread = new Thread(receiver);
			thread.start();
			// Closing the peer socket and stream when this block ends is the sender finishing,
			// which the receiver has to notice on its own.
			try (Socket peer = sender.accept(); DataOutputStream out = new DataOutputStream(peer.getOutputStream())) {
				// one fix logged as converted (raw position -1)
				out.writeDouble(-1); out.writeDouble(-1); out.writeDouble(116.4); out.writeDouble(39.9);
				// Field order and widths have to match what the receiver reads: doubles, floats, a
				// long and an int, with the fourth double (39.9) coming back as the latitude.
				out.writeFloat(5); out.writeFloat(0); out.writeDouble(0); out.writeFloat(-1); out.writeFloat(-1);
				out.writeLong(1000); out.writeInt(1);
			}
			thread.join(5000);
			boolean alive = thread.isAlive();
			// Stopped in any case, so a failing run does not leave the thread reading.
			receiver.stop();
			thread.join(5000);
			assertFalse("still reading after the sender closed", alive);
			assertEquals(1, fixes.size());
			assertEquals(39.9, fixes.get(0).getLatitude(), 1e-4);
		}
	}

	@Test
	public void receivingEndsWhenNoSenderListens() throws Exception {
		LogReceiver receiver = new LogReceiver(false, null);
		Thread thread = new Thread(receiver);
		thread.start();
		// Nothing listens on 5554 in this test, so the failed connect has to end run within the
		// 5-second join.
		thread.join(5000);
		boolean alive = thread.isAlive();
		receiver.stop();
		thread.join(5000);
		assertFalse("still running with no connection", alive);
	}
}
