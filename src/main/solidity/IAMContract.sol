// SPDX-License-Identifier: UNLICENSED
pragma solidity ^0.8.19;

/*
    IAMContract: the owner adds issuers by their did; an added issuer's doctors are registered and updated
                 under their own did, with the links and hashes of their did document and verifiable credential.
*/
contract IAMContract {
    struct Doctor {
        string didHash;
        string didLink;
        string vcHash;
        string vcLink;
        string email;
        bool registered;
    }

    address private owner;
    mapping(string => bool) private issuers;
    mapping(string => Doctor) private doctors;

    event AddIssuerEvent(string issuerAddress, string issuerDid);
    event RegisterOrUpdateDoctorEvent(string didHash, string didLink, string vcHash, string vcLink, string email);

    constructor() {
        owner = msg.sender;
    }

    function addIssuer(string memory issuerAddress, string memory issuerDid) public {
        require(msg.sender == owner, "Only the owner can add an issuer");
        require(!issuers[issuerDid], "Issuer already registered");
        issuers[issuerDid] = true;
        emit AddIssuerEvent(issuerAddress, issuerDid);
    }

    function registerDoctor(string memory didHash, string memory didLink, string memory vcHash, string memory vcLink, string memory email, string memory doctorDid, string memory issuerDid) public {
        require(issuers[issuerDid], "Issuer not registered");
        require(!doctors[doctorDid].registered, "Doctor already registered");
        saveDoctor(doctorDid, Doctor(didHash, didLink, vcHash, vcLink, email, true));
    }

    function updateDoctorDetails(string memory didHash, string memory didLink, string memory vcHash, string memory vcLink, string memory email, string memory doctorDid, string memory issuerDid) public {
        require(issuers[issuerDid], "Issuer not registered");
        require(doctors[doctorDid].registered, "Doctor not registered");
        saveDoctor(doctorDid, Doctor(didHash, didLink, vcHash, vcLink, email, true));
    }

    function saveDoctor(string memory doctorDid, Doctor memory doctor) private {
        doctors[doctorDid] = doctor;
        emit RegisterOrUpdateDoctorEvent(doctor.didHash, doctor.didLink, doctor.vcHash, doctor.vcLink, doctor.email);
    }

    function getDoctorDetails(string memory doctorDid) public view returns (string memory, string memory) {
        return (doctors[doctorDid].didLink, doctors[doctorDid].vcLink);
    }

    function getDoctorVerifyingHashes(string memory doctorDid) public view returns (string memory, string memory) {
        return (doctors[doctorDid].didHash, doctors[doctorDid].vcHash);
    }

    function getDoctorEmail(string memory doctorDid) public view returns (string memory) {
        return doctors[doctorDid].email;
    }
}
