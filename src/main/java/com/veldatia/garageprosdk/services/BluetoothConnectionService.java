/*
 * Bound Android service that owns one RFCOMM Bluetooth socket to the saved device address and
 * holds a queue of ObdJob items. A client binds, gets the instance through ObdServiceBinder, calls
 * startService to connect, then uses the socket's streams and the queue. stopService closes the
 * socket, stops the service and drops pending jobs. Connecting tries a native socket, then a
 * fallback socket built on the same underlying socket, then one full reconnect cycle before giving
 * up, with mFirstConnection tracking the attempt. isRunning and isConnectionBroken record the
 * outcome for callers.
 */
package com.veldatia.garageprosdk.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.veldatia.garageprosdk.obdModule.ObdConfiguration;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;
import com.veldatia.garageprosdk.utils.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BluetoothConnectionService extends Service {
    private static final String TAG = "BluetoothConnectionService";
    public boolean isRunning;
    protected Context mContext;
    protected BluetoothConnectionWrapper.BluetoothSocketWrapper mBluetoothSocket;
    /**
     * Attempt counter: 0 idle, 1 during the first connect, 2 during the single retry made through
     * reconnectSocket.
     */
    private int mFirstConnection = 0;
    public boolean isConnectionBroken;

    /**
     * An unbounded LinkedBlockingQueue, so put never waits for capacity; setBlockingQueue can
     * replace it.
     */
    public BlockingQueue<ObdJob> mBlockingQueue = new LinkedBlockingQueue<>();
    private final IBinder mBinder = new ObdServiceBinder();

    public class ObdServiceBinder extends Binder {

        public BluetoothConnectionService getService() {
            return BluetoothConnectionService.this;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The system does not recreate the service after killing it; connecting happens only
        // through startService.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Creating OBD Service...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "OBD Service is being destroyed...");

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    public void startService() throws IOException {

        UUID MY_UUID;

        // Falls back to the application context when none was set, so SessionManager has a Context
        // for the address lookup.
        if (mContext == null)
            mContext = getApplicationContext();

        String mBluetoothDeviceAddress = new SessionManager(mContext).getKeyDeviceAddress();

        // With no saved address, the service stops itself and clears the queue before throwing.
        if (mBluetoothDeviceAddress == null || mBluetoothDeviceAddress.isEmpty()) {
            Log.e(TAG, "No Bluetooth device found.");
            stopService();
            throw new IOException("Bluetooth device address is null");
        }

        // Only a fresh call moves 0 to 1; during the retry the counter is already 2 and stays
        // there.
        if (mFirstConnection == 0)
            mFirstConnection = 1;

        // Retrieve device from the device address
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mBluetoothDeviceAddress);
        // An ill-formed UUID string throws IllegalArgumentException here, before any socket
        // exists.
        UUID _MY_UUID = UUID.fromString(GlobalStaticKeys.getUuid());
        boolean connected;
        String error;
        // Attempt to create socket
        try {
            MY_UUID = _MY_UUID;

            Thread.sleep(1000);
            Log.i(TAG, "Attempting to connect to Protocol: " + MY_UUID);
            BluetoothSocket insecureSocket = device.createRfcommSocketToServiceRecord(
                    MY_UUID);
            mBluetoothSocket = new BluetoothConnectionWrapper.NativeBluetoothSocket(insecureSocket);
            // Discovery is cancelled before connect because an active scan slows or disrupts the
            // connection.
            bluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            connected = true;
            error = null;
        } catch (IOException | InterruptedException e) {
            // Retry with a fallback socket built on the underlying socket
            try {
                // Wraps the first socket's underlying socket; if the first attempt failed before
                // mBluetoothSocket was ever set, the null reference ends in the generic catch and
                // becomes the error text.
                mBluetoothSocket = new BluetoothConnectionWrapper.FallbackBluetoothSocket(mBluetoothSocket.getUnderlyingSocket());
                Thread.sleep(1000);
                mBluetoothSocket.connect();
                connected = true;
                error = null;
            } catch (BluetoothConnectionWrapper.FallbackException e1) {
                Log.e(TAG, "Could not initialize FallbackBluetoothSocket classes.", e1);
                error = "Could not initialize FallbackBluetoothSocket classes: " + e1.getMessage();
                connected = false;
            } catch (InterruptedException e1) {
                Log.e(TAG, "Interrupted exception: " + e1);
                error = "Interrupted exception: " + e1.getMessage();
                connected = false;
            } catch (IOException e1) {
                Log.e(TAG, "IOException: " + e1);
                error = "IOException: " + e1.getMessage();
                connected = false;
            } catch (Exception e1) {
                error = "Exception: " + e1.getMessage();
                connected = false;
            }
        }

        // On success the counter is reset and the shared response delay is cleared, so commands go
        // out with no pause until a delay is set again.
        if (connected) {
            mFirstConnection = 0;
            isRunning = true;
            setConnectionBroken(false);
            ObdConfiguration.setResponseTimeDelay(null);
        } else {
            Log.d(TAG, "Connection Failed trial: " + mFirstConnection);

            if (mFirstConnection == 1) {// if the 1st connection failed, retry once by reconnecting the socket
                mFirstConnection = 2;
                // If startService fails again, the counter is 2, so the else branch resets it to
                // 0, marks the link broken and throws; reconnectSocket wraps that error and
                // rethrows it.
                reconnectSocket();
            } else {
                mFirstConnection = 0;
                setConnectionBroken(true);
                stopService();
                throw new IOException(error);
            }
        }

    }


    /**
     * The socket is closed before stopSelf, then the flag drops and queued jobs are discarded, so
     * no pending job outlives a stop.
     */
    public void stopService() {
        closeSocket();
        stopSelf();
        isRunning = false;
        clearQueue();
    }

    /**
     * Each close has its own try, so a failure on one stream still lets the others close; errors
     * are only logged.
     */
    private void closeSocket() {

        if (mBluetoothSocket != null) {
            try {
                mBluetoothSocket.getInputStream().close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing input stream: " + e.getMessage());
                e.printStackTrace();
            }
            try {
                mBluetoothSocket.getOutputStream().close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing output stream: " + e.getMessage());
                e.printStackTrace();
            }
            try {
                mBluetoothSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing socket: " + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes both streams and the socket, waits two seconds, then calls startService again; close
     * errors are gathered with " | " separators and reported only if the restart fails. Throws at
     * once when no socket exists.
     */
    public void reconnectSocket() throws IOException {

        Log.d(TAG, "Reconnection Bluetooth socket...");

        if (mBluetoothSocket != null) {
            StringBuilder error = new StringBuilder();

            try {
                mBluetoothSocket.getInputStream().close();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                Log.e(TAG, "Error closing input stream: " + e.getMessage());
                error.append("Error closing input stream: ").append(e.getMessage()).append(" | ");

            }
            try {
                mBluetoothSocket.getOutputStream().close();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                Log.e(TAG, "Error closing output stream: " + e.getMessage());
                error.append("Error closing output stream: ").append(e.getMessage()).append(" | ");

            }
            try {
                mBluetoothSocket.close();
                Thread.sleep(2000);
            } catch (IOException | InterruptedException | NullPointerException e) {
                e.printStackTrace();
                Log.e(TAG, "Error closing bluetooth socket: " + e.getMessage());
                error.append("Error closing bluetooth socket: ").append(e.getMessage()).append(" | ");
            }
            try {
                startService();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "Error starting service: " + e.getMessage());
                error.append("Error starting service: ").append(e.getMessage());

                throw new IOException(error.toString());
            }
        } else {
            throw new IOException("Bluetooth Socket is NULL!");
        }
    }

    /**
     * Closes the socket's input stream rather than draining it; a close failure is rethrown
     * wrapped in a new IOException.
     */
    public void clearInputStream() throws IOException {
        if (mBluetoothSocket != null) {
            try {
                mBluetoothSocket.getInputStream().close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing input stream: " + e.getMessage());
                throw new IOException(e);
            }
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public boolean isQueueEmpty() {
        return mBlockingQueue.isEmpty();
    }

    public void clearQueue() {
        mBlockingQueue.clear();
    }

    /**
     * On interrupt it falls back to add, which succeeds at once on an unbounded queue.
     */
    public void addBlockingQueue(ObdJob job) {
        try {
            mBlockingQueue.put(job);
        } catch (InterruptedException e) {
            Log.e(TAG, "Error adding to queue: " + e.getMessage());
            e.printStackTrace();
            mBlockingQueue.add(job);
        }

    }

    /**
     * Jobs in the old queue are not moved; clearQueue and isQueueEmpty then act on the new queue.
     */
    public void setBlockingQueue(LinkedBlockingQueue<ObdJob> blockingQueue) {
        this.mBlockingQueue = blockingQueue;
    }

    /**
     * Returns null rather than throwing when the socket is missing or the wrapper fails, so
     * callers must check for null.
     */
    public InputStream getInputStream() {
        try {
            return mBluetoothSocket.getInputStream();
        } catch (Exception e) {

            Log.e(TAG, "Exception: Get Input Stream: " + e.getMessage());
        }
        return null;
    }

    public OutputStream getOutputStream() {
        try {
            return mBluetoothSocket.getOutputStream();
        } catch (Exception e) {

            Log.e(TAG, "Exception: Get Output Stream: " + e.getMessage());
        }
        return null;
    }

    public boolean isConnectionBroken() {
        return isConnectionBroken;
    }

    public void setConnectionBroken(boolean connectionBroken) {
        isConnectionBroken = connectionBroken;
    }
}
