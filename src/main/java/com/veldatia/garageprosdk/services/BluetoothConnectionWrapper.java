/*
 * Wraps an Android BluetoothSocket behind one interface, so callers can swap the socket without
 * changing how they stream data. NativeBluetoothSocket forwards every call to the socket it was
 * given. FallbackBluetoothSocket keeps that socket in its parent but forwards every call to a
 * second socket it creates by reflection. Only building the fallback can fail with
 * FallbackException; connect, the streams and close keep the platform socket's IOException.
 */
package com.veldatia.garageprosdk.services;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * The RFCOMM serial link to the scanner. NativeBluetoothSocket uses the socket made for the serial
 * port service record; when that one fails to connect, FallbackBluetoothSocket opens RFCOMM
 * channel 1 of the same device directly, which many ELM327 adapters need.
 */
public class BluetoothConnectionWrapper {

    private static final String TAG = "BluetoothConnectionWrapper";

    public interface BluetoothSocketWrapper {

        InputStream getInputStream() throws IOException;

        OutputStream getOutputStream() throws IOException;

        void connect() throws IOException;

        void close() throws IOException;

        /**
         * Returns the socket actually in use, so a fallback wrapper gives its channel 1 socket,
         * not the one it was built from.
         */
        BluetoothSocket getUnderlyingSocket();
    }

    public static class NativeBluetoothSocket implements BluetoothSocketWrapper {

        private final BluetoothSocket socket;

        public NativeBluetoothSocket(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        @Override
        public void connect() throws IOException {
            socket.connect();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }

        @Override
        public BluetoothSocket getUnderlyingSocket() {
            return socket;
        }
    }

    /**
     * Built from the socket that failed: its device's hidden createRfcommSocket(1) gives a socket
     * on channel 1. A device without that method raises FallbackException.
     */
    public static class FallbackBluetoothSocket extends NativeBluetoothSocket {

        private final BluetoothSocket fallbackSocket;

        public FallbackBluetoothSocket(BluetoothSocket tmp) throws FallbackException {
            // The parent keeps the socket it was built from, but the overridden methods below use
            // only fallbackSocket.
            super(tmp);
            try {
                BluetoothDevice device = tmp.getRemoteDevice();
                // getMethod finds public methods only, looked up on the device's runtime class; it
                // throws NoSuchMethodException when the method is absent.
                Method method = device.getClass().getMethod("createRfcommSocket", int.class);
                fallbackSocket = (BluetoothSocket) method.invoke(device, 1);
            } catch (Exception e) {
                Log.e(TAG, "Fallback socket not created: " + e.getMessage());
                throw new FallbackException(e);
            }
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return fallbackSocket.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return fallbackSocket.getOutputStream();
        }

        @Override
        public void connect() throws IOException {
            fallbackSocket.connect();
        }

        @Override
        public void close() throws IOException {
            fallbackSocket.close();
        }

        @Override
        public BluetoothSocket getUnderlyingSocket() {
            return fallbackSocket;
        }
    }

    /**
     * A checked exception, so code building a fallback socket must handle the case where none can
     * be made; the original exception is kept as the cause.
     */
    public static class FallbackException extends Exception {

        public FallbackException(Exception e) {
            super(e);
        }
    }
}
